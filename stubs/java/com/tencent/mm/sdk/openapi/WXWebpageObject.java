// Stand-in for the WeChat SDK shared web page (see WXAPIFactory): the link a share carries.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
