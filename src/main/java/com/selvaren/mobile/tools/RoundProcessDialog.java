/*
 * Builds a loading dialog in code: a spinner above a white message, on a rounded semi-transparent
 * black panel. All layout work happens once in the constructor, and touches outside the dialog do
 * not dismiss it. show and close only toggle visibility, and each checks isShowing first, so a
 * repeated call does nothing.
 */
package com.selvaren.mobile.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 圆角加载框：转圈加提示文字
 */
public class RoundProcessDialog {
	private Context context;
	private Dialog dialog;

	public RoundProcessDialog(Context context) {
		this(context, "正在加载...");
	}

	public RoundProcessDialog(Context context, String message) {
		this.context = context;
		// Sizes are scaled by screen density, so at density 2.0 the 16dp padding becomes 32px and
		// the 10dp corner radius becomes 20px.
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (16 * d);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.argb(200, 0, 0, 0));
		bg.setCornerRadius(10 * d);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// The window's own background is made transparent, so only the rounded panel shows and not
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		// Showing is skipped when the owning Activity is already finishing; any other Context goes
		// straight to the isShowing check.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void close() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
