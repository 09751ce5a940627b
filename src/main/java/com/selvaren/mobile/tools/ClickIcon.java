package com.selvaren.mobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可点击的小图标（购物车数量的加减），按下时变暗
 */
public class ClickIcon extends TextView {

	public ClickIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		setAlpha(pressed ? 0.5f : 1f);
	}
}
