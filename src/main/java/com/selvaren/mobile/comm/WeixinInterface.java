/*
 * Creates the WeChat SDK API object for CommParam.APP_ID and registers the app; api stays null
 * until RegToWx runs.
 */
package com.selvaren.mobile.comm;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinInterface {
	public static IWXAPI api;
	public static void RegToWx(Context context) {
		 api = WXAPIFactory.createWXAPI(
				context, CommParam.APP_ID, true);
				// 将该app注册到微信
		api.registerApp(CommParam.APP_ID);
	}

}
