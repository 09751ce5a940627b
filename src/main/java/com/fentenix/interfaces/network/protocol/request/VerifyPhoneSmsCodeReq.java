/*
 * Pairs a login name with the code to be checked against it.
 */
package com.fentenix.interfaces.network.protocol.request;

/**
 * 校验短信验证码请求。
 */
public class VerifyPhoneSmsCodeReq {
	public String LoginName;
	public String SmsCode;

	public VerifyPhoneSmsCodeReq(String loginName, String smsCode) {
		LoginName = loginName;
		SmsCode = smsCode;
	}
}
