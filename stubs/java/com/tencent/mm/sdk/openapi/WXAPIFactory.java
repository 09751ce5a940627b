// Stand-in for the WeChat SDK factory com.tencent.mm.sdk.openapi.WXAPIFactory. WeChat is an
// outside sign-in service that is not rebuilt: the IWXAPI made here answers as a phone without
// WeChat installed (nothing registered, nothing supported, every request refused).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * context, appId and checkSignature are ignored here.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
