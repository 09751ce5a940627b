/*
 * Single-method callback through which the SDK hands a PayResult to the host app.
 */
package com.example.bjhtpaysdk.Payment;

import com.example.bjhtpaysdk.Entity.PayResult;

/**
 * 支付结果回调，由接入方实现
 */
public interface OnPayCallBackListener {
	void getResult(PayResult result);
}
