package com.fentenix.account.channel.ipay.auth;

import com.fentenix.account.channel.ipay.auth.AuthManager.SmsCallback;
import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.utils.LogUtil;

import org.json.JSONObject;

/**
 * 校验短信验证码请求的处理类。回调收到状态码(0 为通过)和所校验的验证码。
 */
final class VerifySmsCodeHandler implements RequestCallback {
	final AuthManager owner;
	final SmsCallback callback;

	VerifySmsCodeHandler(AuthManager paramAuthManager, SmsCallback paramSmsCallback) {
		owner = paramAuthManager;
		callback = paramSmsCallback;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExeute(JSONObject paramJSONObject) {
		// -1 when the reply could not be decoded, as in the login and register handlers.
		Response response = Response.decodeJson(Response.class, paramJSONObject);
		int retCode = response == null ? -1 : response.getmHeader().RetCode;
		LogUtil.d("校验验证码：" + retCode + (response == null ? "" : " " + response.getmHeader().ErrMsg));
		callback.onResult(retCode, owner.smsCode);
		dismissPD();
	}

	@Override
	public final void onError(JSONObject paramJSONObject) {
		onPostExeute(paramJSONObject);
	}

	@Override
	public final void dismissPD() {
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}
}
