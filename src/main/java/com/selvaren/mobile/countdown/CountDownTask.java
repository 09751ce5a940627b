/*
 * Keeps at most one CountDownTimers per view in a map, all posting to one main-looper Handler.
 * until() cancels any timer already bound to the view before starting a new one, so a recycled row
 * never has two countdowns updating it. cancel(View) stops one timer, and cancel() stops all and
 * empties the map. Deadlines use elapsedRealtime, so changing the wall clock does not shift them.
 */
package com.selvaren.mobile.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;

/**
 * 列表中多个控件的倒计时；每个控件同时只有一个倒计时（控件复用时旧的被取消）
 */
public class CountDownTask {
	private static final String TAG = "CountDownTask";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * View does not override equals, so keys compare by identity.
	 */
	private final HashMap<View, CountDownTimers> mTimers = new HashMap<View, CountDownTimers>();

	public static CountDownTask create() {
		return new CountDownTask();
	}

	/**
	 * 开机以来的毫秒数，倒计时截止时间与缓存时间都以它为准
	 */
	public static long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	/**
	 * @param deadlineMillis 截止时间（elapsedRealtime时钟）
	 */
	public void until(View view, long deadlineMillis, long countDownInterval,
			CountDownTimers.OnCountDownListener listener) {
		// Cancelling first ensures a reused view is driven only by the new deadline.
		cancel(view);
		CountDownInfo info = new CountDownInfo();
		info.millis = deadlineMillis;
		info.countDownInterval = countDownInterval;
		CountDownTimers timer = new CountDownTimers(mHandler, view, info, listener);
		mTimers.put(view, timer);
		// start() runs the first tick immediately on the calling thread, so call until() on the
		// main thread to keep onTick there.
		timer.start();
	}

	public void cancel(View view) {
		CountDownTimers timer = mTimers.remove(view);
		if (timer != null) {
			timer.cancel();
		}
	}

	public void cancel() {
		for (CountDownTimers timer : mTimers.values()) {
			timer.cancel();
		}
		mTimers.clear();
	}
}
