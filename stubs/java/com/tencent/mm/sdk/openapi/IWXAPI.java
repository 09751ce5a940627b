// Stand-in for the WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI (sign-in and sharing
// service, not served by any registry). Only the members the app calls; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
