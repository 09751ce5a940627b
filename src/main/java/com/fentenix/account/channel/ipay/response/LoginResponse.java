/*
 * Adds the AccountInfo object to the header decoding done in Response; decodeJson calls decodeBody
 * after the header is read.
 */
package com.fentenix.account.channel.ipay.response;

import com.fentenix.interfaces.network.framwork.Response;

import org.json.JSONObject;

/**
 * 登录应答：应答头和账号信息 {"AccountInfo":{"voucher","userID","loginName","token"}}。
 */
public class LoginResponse extends Response {

	/**
	 * 账号信息，voucher 为数字证书(DC)。
	 */
	public static class AccountInfo {
		public String voucher;
		public String userID;
		public String loginName;
		public String token;
	}

	private AccountInfo mAccountInfo;

	public AccountInfo getAccountInfo() {
		return mAccountInfo;
	}

	@Override
	protected void decodeBody(JSONObject json) {
		// getAccountInfo stays null when the reply has no AccountInfo object. Once it exists,
		// optString turns each missing field into "" rather than null.
		JSONObject info = json.optJSONObject("AccountInfo");
		if (info != null) {
			mAccountInfo = new AccountInfo();
			mAccountInfo.voucher = info.optString("voucher");
			mAccountInfo.userID = info.optString("userID");
			mAccountInfo.loginName = info.optString("loginName");
			mAccountInfo.token = info.optString("token");
		}
	}
}
