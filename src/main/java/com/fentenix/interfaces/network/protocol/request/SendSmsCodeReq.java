/*
 * Carries only the login name an SMS code is requested for.
 */
package com.fentenix.interfaces.network.protocol.request;

/**
 * 获取短信验证码请求。
 */
public class SendSmsCodeReq {
	public String LoginName;

	public SendSmsCodeReq(String loginName) {
		LoginName = loginName;
	}
}
