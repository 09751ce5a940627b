/*
 * Stand-in for the account SDK's HTTP task together with the account server behind it (a sign-in
 * service, not rebuilt). The boundary is this class: nothing goes over the network; each request is
 * answered at once, on the caller's thread, from in-memory accounts, by handing the callback the
 * JSON body a reply carries: {"Header":{"RetCode","ErrMsg"}, "AccountInfo":{"voucher","userID",
 * "loginName","token"}}. A request without a user name is answered as an HTTP error (onError).
 * Passwords arrive AES-encrypted (AesKeyCryptor, a fixed key, so one password always gives the same
 * text) and are stored and compared as received. The SMS code it issues is written to System.out,
 * where a person or a test reads it; verify and register accept only that code.
 */
package com.fentenix.interfaces.network;

import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReqTask {
	private static final int PARAM_ERROR = 3001, LOGIN_REFUSED = 3002, NAME_TAKEN = 3003, SMS_CODE_WRONG = 3004;
	private static HttpReqTask instance;
	/** login name -> {userID, encrypted password, voucher} */
	private final Map<String, String[]> accounts = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	public static synchronized HttpReqTask getInstance() {
		if (instance == null) {
			instance = new HttpReqTask();
		}
		return instance;
	}

	public void userAuth(LoginReq req, RequestCallback cb, boolean autoLoadCard) {
		if (missing(req.LoginName, cb)) {
			return;
		}
		String[] account = accounts.get(req.LoginName);
		// Type 2 sends the voucher, any other type the password.
		if (account == null || !account[req.Type == 2 ? 2 : 1].equals(req.Pwd)) {
			cb.onPostExeute(reply(LOGIN_REFUSED, "用户名或密码错误"));
		} else {
			cb.onPostExeute(accountReply(req.LoginName, account));
		}
	}

	public void userRegister(RegisterReq req, RequestCallback cb) {
		if (missing(req.LoginName, cb)) {
			return;
		}
		String code = smsCodes.get(req.LoginName);
		if (code == null || !code.equals(req.SmsCode)) {
			cb.onPostExeute(reply(SMS_CODE_WRONG, "验证码错误"));
		} else if (accounts.containsKey(req.LoginName)) {
			cb.onPostExeute(reply(NAME_TAKEN, "该账号已注册"));
		} else {
			smsCodes.remove(req.LoginName);
			String[] account = { String.valueOf(100001 + accounts.size()), req.Pwd, hex(16) };
			accounts.put(req.LoginName, account);
			cb.onPostExeute(accountReply(req.LoginName, account));
		}
	}

	public void sendSmsCode(SendSmsCodeReq req, RequestCallback cb) {
		if (missing(req.LoginName, cb)) {
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(req.LoginName, code);
		System.out.println("[ipay account stand-in] SMS code for " + req.LoginName + ": " + code);
		cb.onPostExeute(reply(0, ""));
	}

	public void verifyPhoneSmsCode(VerifyPhoneSmsCodeReq req, RequestCallback cb) {
		if (missing(req.LoginName, cb)) {
			return;
		}
		String code = smsCodes.get(req.LoginName);
		boolean ok = code != null && code.equals(req.SmsCode);
		cb.onPostExeute(ok ? reply(0, "") : reply(SMS_CODE_WRONG, "验证码错误"));
	}

	private boolean missing(String loginName, RequestCallback cb) {
		if (loginName == null || loginName.isEmpty()) {
			cb.onError(reply(PARAM_ERROR, "缺少用户名"));
			return true;
		}
		return false;
	}

	private JSONObject accountReply(String loginName, String[] account) {
		try {
			JSONObject info = new JSONObject().put("voucher", account[2]).put("userID", account[0])
					.put("loginName", loginName).put("token", hex(16));
			return reply(0, "").put("AccountInfo", info);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject reply(int retCode, String errMsg) {
		try {
			return new JSONObject().put("Header", new JSONObject().put("RetCode", retCode).put("ErrMsg", errMsg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}
}
