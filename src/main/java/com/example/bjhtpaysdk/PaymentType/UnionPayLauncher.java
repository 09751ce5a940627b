/*
 * Starts the UnionPay plugin with the payment server's order number as the transaction number.
 * Nothing is reported here; the outcome arrives later through the calling activity's
 * onActivityResult, as in YoufPayActivity.
 */
package com.example.bjhtpaysdk.PaymentType;

import android.app.Activity;

import com.example.bjhtpaysdk.Application.YoufApplication;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付：以支付服务器的订单号为交易流水号启动银联支付插件
 */
public class UnionPayLauncher {

	private final Activity activity;

	public UnionPayLauncher(Activity activity) {
		this.activity = activity;
	}

	public void launch() {
		String tn = ((YoufApplication) activity.getApplication()).getOrderInfo().getYouf_orderId();
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
	}
}
