/*
 * Lazily created singleton over one SharedPreferences file that maps each login name to its
 * voucher. Saving a name already present overwrites its voucher. removeUserDcAll empties the file,
 * and writes use apply(), so they reach disk asynchronously.
 */
package com.fentenix.interfaces.authentactor;

import android.content.Context;

import com.fentenix.account.channel.ipay.response.LoginResponse.AccountInfo;

/**
 * 本地账号缓存：登录名 -> 数字证书(DC)，存于 SharedPreferences。
 */
public class AccountCacheHelper {
	public static final String PREFS = "ipay_account_dc";
	private static AccountCacheHelper instance;

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	public void removeUserDcAll(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
	}

	public void addOrUpdateAccount(Context context, AccountInfo info) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(info.loginName, info.voucher).apply();
	}
}
