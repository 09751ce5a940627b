/*
 * Logs under the tag IPay; String.valueOf turns a null message into "null".
 */
package com.fentenix.utils;

import android.util.Log;

/**
 * 账号 SDK 的日志。
 */
public class LogUtil {
	private static final String TAG = "IPay";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
