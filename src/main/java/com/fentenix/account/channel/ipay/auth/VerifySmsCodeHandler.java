/*
 * Reuses the send handler's reply handling, changing only the log prefix and reporting the owner's
 * smsCode field instead of "".
 */
package com.fentenix.account.channel.ipay.auth;

import com.fentenix.account.channel.ipay.auth.AuthManager.SmsCallback;

/**
 * 校验短信验证码请求的处理类。回调收到状态码(0 为通过)和所校验的验证码。
 */
final class VerifySmsCodeHandler extends SendSmsCodeHandler {
	VerifySmsCodeHandler(AuthManager owner, SmsCallback callback) {
		super(owner, callback);
	}

	@Override
	String label() {
		return "校验验证码：";
	}

	@Override
	String smsCode() {
		return owner.smsCode;
	}
}
