// Stand-in for the WeChat SDK login request (see WXAPIFactory): the fields tools.WeiXin fills.
package com.tencent.mm.sdk.openapi;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
