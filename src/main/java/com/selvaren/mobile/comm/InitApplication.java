/*
 * Sets up shared state when the application starts: the preferences store, the shared editor,
 * screen metrics and WeChat SDK registration, all kept in CommParam statics.
 */
package com.selvaren.mobile.comm;

import android.content.Context;
import android.util.DisplayMetrics;

import com.example.bjhtpaysdk.Application.YoufApplication;

public class InitApplication extends YoufApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		// SHAREDATA must be assigned before initEditor, which calls edit() on it.
		CommParam.SHAREDATA = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		CommParam.initEditor();
		InitParams(getResources().getDisplayMetrics(), this);
		WeixinInterface.RegToWx(this);
	}

	public static void InitParams(DisplayMetrics metric, Context context) {
		CommParam.width = metric.widthPixels; // 屏幕宽度（像素）
		CommParam.height = metric.heightPixels; // 屏幕高度（像素）
		CommParam.densityDpi = metric.densityDpi;
		CommParam.density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		// Holds the app's internal files directory path, whatever the field name suggests.
		CommParam.SDCARD_PATH = context.getFilesDir().getAbsolutePath();
	}
}
