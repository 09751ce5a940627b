/*
 * Reports the outcome of an order-status query to the app's pay callback; unlike
 * PaymentQueryCallback it leaves the pay window open.
 */
package com.example.bjhtpaysdk.Payment;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.bjhtpaysdk.net.ResultCallback;

/**
 * Dismisses the progress indicator and reports 8 for resultCode 0, otherwise 15; a missing or
 * unreadable response reports 9.
 */
final class OrderQueryCallback implements ResultCallback {
	@Override
	public final void onResult(String response) {
		try {
			// Progress is hidden before parsing, so it is dismissed even when the response is null
			// and the catch reports 9.
			YoufPayment.callback.hideProgress();
			JSONObject json = new JSONObject(response);
			if (Integer.parseInt(json.get("resultCode").toString()) == 0) {
				ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(), 8, YoufPayment.orderInfo);
			} else {
				ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(), 15, YoufPayment.orderInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(), 9, YoufPayment.orderInfo);
		}
	}
}
