/*
 * Implemented by users of HttpPostTask, whose onPostExecute delivers the reply here on the main
 * thread.
 */
package com.example.bjhtpaysdk.net;

/**
 * 请求结果回调；请求失败时response为null
 */
public interface ResultCallback {
	void onResult(String response);
}
