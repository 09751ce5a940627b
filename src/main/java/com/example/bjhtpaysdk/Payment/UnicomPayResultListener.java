/*
 * Maps a UnipayPayResultListener result to the app's codes: 1 reports 8, 2 reports 9 and 3 reports
 * 19.
 */
package com.example.bjhtpaysdk.Payment;

import com.unicom.dcLoader.Utils;

final class UnicomPayResultListener implements Utils.UnipayPayResultListener {
		public final void PayResult(String payCode, 
				int resultCode, 
				String payDesc
		) {
			// Any other resultCode reports nothing, and payCode and payDesc are not used.
			if (resultCode == 1)
				ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(),
						8, YoufPayment.orderInfo);
			else if (resultCode == 2)
				ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(),
						9, YoufPayment.orderInfo);
			else if (resultCode == 3) {
				ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(),
						19, YoufPayment.orderInfo);
			}
		}
	}
