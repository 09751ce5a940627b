/*
 * A single callback, onTimeOver, with no arguments and no return value.
 */
package com.selvaren.mobile.impl;

public interface OnTimerListener {
	/**
     * 实现该方法，然后再内部进行UI更新，达到倒数定时的效果
     */
	void onTimeOver();
}
