/*
 * Colors the status bar of the given Activity with the shared CommParam.MAIN_COLOR; the system-bar
 * flag must be set for that color to be drawn.
 */
package com.selvaren.mobile.tools;

import android.app.Activity;
import android.view.WindowManager;

import com.selvaren.mobile.comm.CommParam;

/**
 * 状态栏着色为应用主色
 */
public class ScreenStatusTool {

	public static void setStatusBarTint(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(CommParam.MAIN_COLOR);
	}
}
