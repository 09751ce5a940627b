/*
 * Register request fields; IsBind stays 0 unless assigned after construction.
 */
package com.fentenix.interfaces.network.protocol.request;

/**
 * 注册请求：用户名、加密后的密码和短信验证码。
 */
public class RegisterReq {
	public String LoginName;
	public String Pwd;
	public String SmsCode;
	public int IsBind = 0;

	public RegisterReq(String loginName, String pwd, String smsCode) {
		LoginName = loginName;
		Pwd = pwd;
		SmsCode = smsCode;
	}
}
