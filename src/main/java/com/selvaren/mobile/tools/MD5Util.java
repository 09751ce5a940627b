package com.selvaren.mobile.tools;

import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制（服务器按此比较密码）
 */
public class MD5Util {

	public static String MD5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
