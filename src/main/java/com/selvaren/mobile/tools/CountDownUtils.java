package com.selvaren.mobile.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.selvaren.mobile.impl.OnTimerListener;

/**
 * 倒计时，把剩余时间（分:秒:百分秒）写入TextView，结束时显示“揭晓中...”并通知OnTimerListener
 */
public class CountDownUtils extends CountDownTimer {
	private TextView textView;
	private OnTimerListener listener;

	public CountDownUtils(long millisInFuture, long countDownInterval, TextView textView, OnTimerListener listener) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setText(String.format("%02d:%02d:%02d", millisUntilFinished / 60000,
				millisUntilFinished / 1000 % 60, millisUntilFinished / 10 % 100));
	}

	@Override
	public void onFinish() {
		textView.setText("揭晓中...");
		listener.onTimeOver();
	}
}
