/*
 * Callback contract a request implementation drives; SendSmsCodeHandler sends error replies
 * through the same code as successes.
 */
package com.fentenix.callback;

import org.json.JSONObject;

/**
 * 网络请求的回调：onPostExeute 收到服务器应答，onError 收到错误应答(可能为 null)。
 */
public interface RequestCallback {
	void onPreExecute();

	void onPostExeute(JSONObject json);

	void onError(JSONObject json);

	void dismissPD();
}
