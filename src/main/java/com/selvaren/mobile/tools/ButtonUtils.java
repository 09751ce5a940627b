package com.selvaren.mobile.tools;

import android.os.SystemClock;

/**
 * 防止按钮被快速连续点击
 */
public class ButtonUtils {
	private static final long INTERVAL = 800;
	private static long lastClickTime = -INTERVAL;

	public static boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = now - lastClickTime < INTERVAL;
		lastClickTime = now;
		return fast;
	}
}
