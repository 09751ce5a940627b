/*
 * Holds a countdown's total time and per-step decrement as plain public longs.
 */
package com.selvaren.mobile.countdown;

public class CountDownInfo {
	private static final String TAG = "CountDownInfo";
	/**
     * 总时间
     */
    public long millis;

    /**
     * 每次递减时间
     */
    public long countDownInterval;
}
