/*
 * Starts a WeChat login by sending an authorization request with the snsapi_userinfo scope through
 * the shared api in WeixinInterface. It first checks that the WeChat app is installed, and it
 * shows a toast when the app is missing or sendReq reports failure.
 */
package com.selvaren.mobile.tools;

import android.content.Context;
import android.widget.Toast;

import com.selvaren.mobile.comm.WeixinInterface;
import com.tencent.mm.sdk.openapi.SendAuth;

/**
 * 微信登录：向微信发送授权请求，授权结果由微信回调写入taobaoData（wx_openid等）
 */
public class WeiXin {
	private Context context;

	public WeiXin(Context context) {
		this.context = context;
	}

	public void login() {
		if (!WeixinInterface.api.isWXAppInstalled()) {
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wx_login";
		if (!WeixinInterface.api.sendReq(req)) {
			Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show();
		}
	}
}
