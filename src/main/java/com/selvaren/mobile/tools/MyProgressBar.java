package com.selvaren.mobile.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selvaren.mobile.comm.CommParam;

/**
 * 横向进度条（0-100），显示一期商品已参与的比例
 */
public class MyProgressBar extends ProgressBar {

	/**
	 * The horizontal style is passed as the default style attribute; without it the base
	 * ProgressBar default is the indeterminate spinner, not a bar.
	 */
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// Max is 100, so progress is a percentage: 37 of 100 sold gives a progress of 37.
		setMax(100);
		// setProgressTintList needs API 21 or later.
		setProgressTintList(ColorStateList.valueOf(CommParam.MAIN_COLOR));
	}
}
