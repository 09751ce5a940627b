/*
 * Encrypts the password's UTF-8 bytes with AES in ECB mode under a key fixed in the class, then
 * Base64-encodes without line breaks. PKCS5 padding rounds up to 16-byte blocks. An 8-byte
 * password gives 16 bytes (24 Base64 characters), and a 16-byte one gives 32. Failures surface as
 * IllegalStateException.
 */
package com.fentenix.interfaces.Cryptor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES(ECB/PKCS5Padding，与账号服务器共用的密钥)后做 Base64，用于登录和注册请求。
 */
public class AesKeyCryptor {
	private static final byte[] KEY = "ipay-account-key".getBytes(StandardCharsets.UTF_8);

	public static String encodePwd(String pwd) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
