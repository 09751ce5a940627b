/*
 * Each run() computes the time left to the deadline. If none is left it marks itself cancelled and
 * calls onFinish once; otherwise it calls onTick and reposts itself. cancel() sets the flag and
 * removes pending posts, so a run already queued returns at once.
 */
package com.selvaren.mobile.countdown;

import android.os.Handler;
import android.view.View;

/**
 * 一个控件的倒计时：按CountDownInfo的截止时间（CountDownTask.elapsedRealtime时钟）和间隔，
 * 在主线程回调onTick，到时回调一次onFinish
 */
public class CountDownTimers implements Runnable {
	private static final String TAG = "CountDownTimers";

	public interface OnCountDownListener {
		void onTick(View view, long millisUntilFinished);

		void onFinish(View view);
	}

	private final Handler mHandler;
	private final View mView;
	private final CountDownInfo mInfo;
	private final OnCountDownListener mListener;
	private boolean mCancelled = false;

	CountDownTimers(Handler handler, View view, CountDownInfo info, OnCountDownListener listener) {
		mHandler = handler;
		mView = view;
		mInfo = info;
		mListener = listener;
	}

	void start() {
		run();
	}

	void cancel() {
		mCancelled = true;
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (mCancelled) {
			return;
		}
		long left = mInfo.millis - CountDownTask.elapsedRealtime();
		if (left <= 0) {
			// The flag makes any stray queued run return, so onFinish fires only once.
			mCancelled = true;
			LogUtils.d("finish " + mView);
			mListener.onFinish(mView);
			return;
		}
		mListener.onTick(mView, left);
		// The delay is the interval, at least 1 ms and at most the time left. With 2500 ms left
		// and a 1000 ms interval it ticks after 1000 ms; with 300 ms left it waits 300 ms and then
		// finishes. Each tick recomputes left from the clock, so handler latency does not
		// accumulate.
		mHandler.postDelayed(this, Math.min(left, Math.max(mInfo.countDownInterval, 1)));
	}
}
