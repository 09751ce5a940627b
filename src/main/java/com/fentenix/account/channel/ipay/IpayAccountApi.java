/*
 * Process-wide static fields for the signed-in account, null until set.
 */
package com.fentenix.account.channel.ipay;

/**
 * 当前登录的爱贝账号，登录或注册成功后由处理类写入。
 */
public class IpayAccountApi {
	public static String mUserID;
	public static String mUserName;
	public static String mToken;
}
