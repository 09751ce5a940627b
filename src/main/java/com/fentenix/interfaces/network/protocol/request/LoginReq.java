/*
 * Login request fields; IsBind starts at 0 and the constructor leaves it there.
 */
package com.fentenix.interfaces.network.protocol.request;

/**
 * 登录请求。Type 1:密码登录(Pwd 为加密后的密码) 2:证书登录(Pwd 为数字证书)。
 */
public class LoginReq {
	public int Type;
	public String LoginName;
	public String Pwd;
	public boolean AutoLoadCard;
	public int IsBind = 0;

	public LoginReq(int type, String loginName, String pwd, boolean autoLoadCard) {
		Type = type;
		LoginName = loginName;
		Pwd = pwd;
		AutoLoadCard = autoLoadCard;
	}
}
