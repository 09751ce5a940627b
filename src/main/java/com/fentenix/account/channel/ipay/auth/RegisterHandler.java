/*
 * Turns the server reply to AuthManager.register into exactly one AuthCallback.onResult call, then
 * dismisses the dialog stored in owner.dialog. As in login handling, a decoded reply with RetCode
 * 0 or 3112 counts as success. On success the user id, login name and token go into
 * IpayAccountApi's static fields, and the cached account is updated when a voucher came back.
 * Failures show a centred toast with the server message, or a network string resource when there
 * is none.
 */
package com.fentenix.account.channel.ipay.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.account.channel.ipay.IpayAccountApi;
import com.fentenix.account.channel.ipay.auth.AuthManager.AuthCallback;
import com.fentenix.account.channel.ipay.response.RegisterResponse;
import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.utils.LogUtil;

import org.json.JSONObject;

/**
 * 用户注册请求的处理类
 * 
 */

final class RegisterHandler implements RequestCallback {

	final AuthManager owner;
	final AuthCallback callback;
	final Activity activity;

	RegisterHandler(AuthManager owner, Activity activity,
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
		RegisterResponse response = (RegisterResponse) RegisterResponse.decodeJson(RegisterResponse.class, json);
		Toast toast;
		// Any code other than 0 or 3112, or a reply that failed to decode, is a failure; retCode
		// stays -1 only in the null case.
		if ((response == null)
				|| ((response.getmHeader().RetCode != 0) && (response
						.getmHeader().RetCode != 3112))) {
			String str = "";
			int retCode = -1;
			if (response != null) {
				retCode = response.getmHeader().RetCode;
				if (!TextUtils.isEmpty((response.getmHeader()).ErrMsg)) {
					str = (response.getmHeader()).ErrMsg;
				} else
					str = ResourceUtil.getString(activity, "ipay_network_unconnent");
			} else {
				str = ResourceUtil.getString(activity, "ipay_network_unconnent");
			}
			LogUtil.e("-----注册失败----" + str);
			toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Unlike the login handler's failure path, the decoded response, possibly null, is
			// passed along with the empty strings.
			callback.onResult(retCode, "", "", "", response);
		} else {
			// A success reply without account info passes its code and the response on, with
			// empty ids and token.
			if (response.getAccountInfo() != null) {
				LogUtil.e("----Register SUCCESS----");
				String userDC = (response.getAccountInfo()).voucher;
				String uid = (response.getAccountInfo()).userID;
				String loginName = (response.getAccountInfo()).loginName;
				String token = (response.getAccountInfo()).token;
				LogUtil.d("注册成功：UID:" + uid);
				LogUtil.d("注册成功：LoginName:" + loginName);

				// 保存用户登录参数
				IpayAccountApi.mUserID = uid;
				IpayAccountApi.mUserName = loginName;
				IpayAccountApi.mToken = token;

				// The account cache is touched only when the reply holds a voucher; no cache
				// clearing happens first here.
				if (!TextUtils.isEmpty(userDC)) {
					LogUtil.e("注册成功，更新数据");
					AccountCacheHelper.getInstance().addOrUpdateAccount(
							activity, response.getAccountInfo());
				}
				int retCode = response.getmHeader().RetCode;
				// The name passed back is owner.userName, the name the user registered with, while
				// the reply's loginName only goes into IpayAccountApi.
				callback.onResult(retCode, owner.userName, userDC, token, response);
			} else {
				callback.onResult(response.getmHeader().RetCode, "", "", "", response);
			}
		}

		// Runs after both branches, so the dialog closes on success and failure alike.
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}

	@Override
	public final void onError(JSONObject json) {
		RegisterResponse response = (RegisterResponse) RegisterResponse.decodeJson(RegisterResponse.class, json);
		String str = "";
		try {
			// A null decode result throws here; the exception is logged and str stays empty, so
			// the fallback below applies.
			str = response.getmHeader().ErrMsg;
		} catch (Exception e) {
			LogUtil.e(e.getLocalizedMessage());
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(str)) {
			str = ResourceUtil.getString(activity, "ipay_network_unconnent");
			// Writing the fallback into the header keeps the response's message the same as the
			// toast.
			if (response != null) response.getmHeader().ErrMsg = str;
		}
		LogUtil.e("注册失败：" + str);
		Toast toast = Toast
				.makeText(activity, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		int retCode = response == null ? -1 : response.getmHeader().RetCode;
		// Error replies pass null ids and token.
		callback.onResult(retCode, null, null, null, response);
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}

	@Override
	public final void dismissPD() {
		// Closes the shared dialog without calling back.
		if (owner.dialog != null)
			owner.dialog.dismiss();
	}

}
