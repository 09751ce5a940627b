/*
 * Hex-encodes the MD5 digest of the UTF-8 bytes, two lowercase digits per byte, so the result is
 * always 32 characters. encode applies the same digest to the app key. Checked exceptions are
 * rethrown as IllegalStateException.
 */
package com.example.bjhtpaysdk.util;

import java.security.MessageDigest;

/**
 * 签名用的摘要（MD5，小写十六进制）
 */
public class AppKeyUtil {

	public static String digest(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** appKey只以摘要形式发送 */
	public static String encode(String appKey) {
		return digest(appKey);
	}
}
