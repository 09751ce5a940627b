/*
 * Passes the pay-type update response, with the pay type chosen when the order was created, on to
 * YoufPayment.updatePayType.
 */
package com.example.bjhtpaysdk.Payment;

import com.example.bjhtpaysdk.net.ResultCallback;

final class OrderResultCallback implements ResultCallback {
	final OrderCreateCallback owner;
	private final String payType;

	OrderResultCallback(final OrderCreateCallback owner, final String payType) {
		this.owner = owner;
		this.payType = payType;
	}

	public final void onResult(String response) {
		YoufPayment.updatePayType(response, this.payType);
	}
}
