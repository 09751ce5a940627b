/*
 * Pays through JdPay with the payment server's order number and the order's total price. It
 * reports 8 only when the returned text is exactly "SUCCESS", and 9 otherwise. Unlike the Alipay
 * and UnionPay launchers, it takes the order and callback through its constructor instead of
 * reading them from the application.
 */
package com.example.bjhtpaysdk.PaymentType;

import android.app.Activity;

import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;
import com.example.bjhtpaysdk.Payment.OnPayCallBackListener;
import com.example.bjhtpaysdk.Payment.ResultNotifier;
import com.jdpay.sdk.JdPay;

/**
 * 京东支付：SUCCESS为支付成功，其余为支付失败
 */
public class JdPayLauncher {

	private final Activity activity;
	private final YouFOrderInfo orderInfo;
	private final OnPayCallBackListener callBack;

	public JdPayLauncher(Activity activity, YouFOrderInfo orderInfo, OnPayCallBackListener callBack) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.callBack = callBack;
	}

	public void launch() {
		String result = JdPay.pay(activity, orderInfo.getYouf_orderId(), orderInfo.price);
		ResultNotifier.notifyResult(callBack, result.equals("SUCCESS") ? 8 : 9, orderInfo);
	}
}
