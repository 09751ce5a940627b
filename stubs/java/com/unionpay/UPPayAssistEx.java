// Stand-in for the UnionPay plugin's UPPayAssistEx (a billing service, not served by any registry):
// it opens the plugin's pay screen (the uppay.PayActivity stand-in) for the transaction number, and
// that screen answers the calling activity through onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}
}
