/*
 * Handles the reply to a send-SMS-code request. It decodes the header, logs a prefix with the
 * return code and message, passes the code and an SMS code to the SmsCallback, then closes the
 * owner's dialog. Success and error replies take the same path. VerifySmsCodeHandler overrides
 * label() and smsCode(), so one body serves both requests.
 */
package com.fentenix.account.channel.ipay.auth;

import com.fentenix.account.channel.ipay.auth.AuthManager.SmsCallback;
import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.utils.LogUtil;

import org.json.JSONObject;

/**
 * 获取短信验证码请求的处理类。验证码经短信发到用户手机，回调只收到状态码。
 */
class SendSmsCodeHandler implements RequestCallback {
	final AuthManager owner;
	final SmsCallback callback;

	SendSmsCodeHandler(AuthManager owner, SmsCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExeute(JSONObject json) {
		// -1 when the reply could not be decoded, as in the login and register handlers.
		Response response = Response.decodeJson(Response.class, json);
		// For a decoded reply, the log reads label(), then RetCode, a space and ErrMsg; an
		// undecoded one logs only label() and -1.
		int retCode = response == null ? -1 : response.getmHeader().RetCode;
		LogUtil.d(label() + retCode + (response == null ? "" : " " + response.getmHeader().ErrMsg));
		callback.onResult(retCode, smsCode());
		// The dialog is closed after the callback, so the callback runs while it is still shown.
		dismissPD();
	}

	/** 日志前缀和回调所带的验证码：获取时为空，校验时是所校验的验证码 */
	String label() {
		return "获取验证码：";
	}

	String smsCode() {
		return "";
	}

	@Override
	public final void onError(JSONObject json) {
		// Error replies are decoded like normal ones; a null body reaches the callback as -1.
		onPostExeute(json);
	}

	@Override
	public final void dismissPD() {
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}
}
