// Stand-in for the WeChat SDK share request (see WXAPIFactory): a message sent to a chat or to
// the moments timeline.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
