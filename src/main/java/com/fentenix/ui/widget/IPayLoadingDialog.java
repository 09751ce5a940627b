/*
 * Progress dialog that Back cannot dismiss, so it stays until code closes it.
 */
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求进行中显示的加载框。
 */
public class IPayLoadingDialog extends ProgressDialog {

	public IPayLoadingDialog(Activity activity) {
		super(activity);
		setCancelable(false);
	}
}
