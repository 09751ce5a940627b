/*
 * Always hides progress first. It then either starts payment by passing the response to
 * UPPayAssistEx.startPayByJAR with PayActivity, or, for a null or empty response, closes the
 * window and reports 9.
 */
package com.example.bjhtpaysdk.Payment;

import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.example.bjhtpaysdk.net.ResultCallback;

final class UnionPayLaunchCallback implements ResultCallback {

	@Override
	public final void onResult(String response) {
		YoufPayment.callback.hideProgress();

		if (TextUtils.isEmpty(response)) {
			YoufPayment.callback.close();
			ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(),
					9, YoufPayment.orderInfo);
		} else
			UPPayAssistEx.startPayByJAR(YoufPayActivity.activity,
					PayActivity.class, null, null, response, "00");
	}
}
