// Stand-in for the WeChat SDK request base class (see WXAPIFactory): a request sent through
// IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
