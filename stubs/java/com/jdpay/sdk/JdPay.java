// Stand-in for the JD Pay SDK (a billing service, not served by any registry), used by the payment
// SDK's JdPayLauncher. It takes no payment: every order is answered unpaid (FAIL).
package com.jdpay.sdk;

import android.app.Activity;

public class JdPay {

	public static String pay(Activity activity, String orderId, String amount) {
		return "FAIL";
	}
}
