// Stand-in for China Unicom's WoStore pay SDK (com.unicom.dcLoader, a billing service, not served by
// any registry), used by the payment SDK's Unicom channel. It takes no payment: every order is
// answered with result 2 (failed, unpaid).
package com.unicom.dcLoader;

import android.app.Activity;

public class Utils {

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Activity activity, int flag) {
	}

	public void pay(Activity activity, String appId, String cpId, String channelId, String appName, String payCode,
			String goodsName, String price, String orderId, UnipayPayResultListener listener) {
		listener.PayResult(payCode, 2, "未支付");
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, String payDesc);
	}
}
