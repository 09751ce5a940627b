// Stand-in for the Alipay SDK's PayTask (a billing service, not served by any registry), used by the
// payment SDK's AlipayLauncher. It takes no payment: every order is answered unpaid (4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo and showLoading are ignored.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={4000};memo={未支付};result={}";
	}
}
