/*
 * Turns the server reply to a login request sent by AuthManager.login into exactly one
 * AuthCallback.onResult call, then dismisses the loading dialog that login stored in owner.dialog.
 * A decoded reply with RetCode 0 or 3112 counts as success. On success the user id, login name and
 * token are written to IpayAccountApi's static fields, and the account cache is updated when the
 * reply carries a voucher. Failures show a centred toast with the server message, or a network
 * string resource when there is none.
 */
package com.fentenix.account.channel.ipay.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.account.channel.ipay.IpayAccountApi;
import com.fentenix.account.channel.ipay.auth.AuthManager.AuthCallback;
import com.fentenix.account.channel.ipay.response.LoginResponse;
import com.fentenix.account.channel.ipay.response.RegisterResponse;
import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.utils.LogUtil;

import org.json.JSONObject;

/**
 * 用户登录请求的处理类
 * 
 */
final class LoginHandler implements RequestCallback {
	final AuthCallback callback;
	final AuthManager owner;
	final Activity activity;

	LoginHandler(AuthManager owner, Activity activity,
			AuthCallback callback) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExeute(JSONObject json) {
		LoginResponse response = (LoginResponse) LoginResponse.decodeJson(LoginResponse.class, json);
		// Replies that fail to decode, or carry any other code such as 2002, take the failure
		// branch; retCode stays -1 only when decoding returned null.
		if ((response == null)
				|| ((response.getmHeader().RetCode != 0) && (response
						.getmHeader().RetCode != 3112))) {
			String str = "";
			int retCode = -1;
			if (response != null) {
				retCode = response.getmHeader().RetCode;
				if (!TextUtils.isEmpty((response.getmHeader()).ErrMsg)) {
					str = (response.getmHeader()).ErrMsg;
				} else {
					str = ResourceUtil.getString(activity, "ipay_network_unconnent");
				}
			} else {
				str = ResourceUtil.getString(activity, "ipay_network_unconnent");
			}
			LogUtil.e(str);
			Toast toast = Toast.makeText(activity, str,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// This failure path passes empty strings, not nulls, and no response object, even when
			// one was decoded.
			callback.onResult(retCode, "", "", "", null);
		} else {
			LogUtil.e("userLogin SUCCESS requestType :" + owner.requestType);
			// A successful reply without account info passes its code and the response on, with
			// empty ids and token.
			if (response.getAccountInfo() != null) {
				String userDC = (response.getAccountInfo()).voucher;
				String uid = (response.getAccountInfo()).userID;
				String loginName = (response.getAccountInfo()).loginName;
				String token = (response.getAccountInfo()).token;
				LogUtil.d("登陆成功：UID:" + uid);
				LogUtil.d("登陆成功：LoginName:" + loginName);

				// 保存用户登录参数
				IpayAccountApi.mUserID = uid;
				IpayAccountApi.mUserName = loginName;
				IpayAccountApi.mToken = token;

				// 清理本地缓存
				AccountCacheHelper.getInstance().removeUserDcAll(activity);

				// Certificate login hands back owner.voucher, the value the request was built
				// from, instead of the voucher in the reply; every other request type passes the
				// reply's voucher.
				if (owner.requestType == 2) { // 证书登录，保存数据dc
					// The cache is written only when the reply holds a non-empty voucher.
					if (!TextUtils.isEmpty(userDC)) {
						LogUtil.d("登录成功，更新数据");
						AccountCacheHelper.getInstance().addOrUpdateAccount(
								activity, response.getAccountInfo());
					}
					callback.onResult(response.getmHeader().RetCode, loginName,
							owner.voucher, token, response);
				} else {
					if (!TextUtils.isEmpty(userDC)) {
						LogUtil.d("登录成功，更新数据");
						AccountCacheHelper.getInstance().addOrUpdateAccount(
								activity, response.getAccountInfo());
					}

					callback.onResult(response.getmHeader().RetCode, loginName,
							userDC, token, response);
				}
			} else {
				callback.onResult(response.getmHeader().RetCode, "", "", "", response);
			}
		}
		// Runs after both branches, so the dialog opened by AuthManager closes whatever the
		// outcome.
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}

	@Override
	public final void onError(JSONObject json) {
		// Only the header of the decoded reply is read here, so decoding with RegisterResponse
		// serves both handlers.
		RegisterResponse response = (RegisterResponse) RegisterResponse.decodeJson(RegisterResponse.class, json);
		String str = "";
		// When decoding returns null, the exception is caught, str stays empty and the fallback
		// below applies.
		try {
			str = response.getmHeader().ErrMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(str)) {
			str = ResourceUtil.getString(activity, "ipay_network_unconnent");
			// Storing the fallback text in the header lets the response passed to the callback
			// carry the message that was shown.
			if (response != null) response.getmHeader().ErrMsg = str;
		}
		LogUtil.e("登录失败：" + str);
		Toast toast = Toast
				.makeText(activity, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		int retCode = response == null ? -1 : response.getmHeader().RetCode;
		// Unlike the failure path in onPostExeute, the ids and token here are null and the decoded
		// response is passed on.
		callback.onResult(retCode, null, null, null, response);
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}

	@Override
	public final void dismissPD() {
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}

}
