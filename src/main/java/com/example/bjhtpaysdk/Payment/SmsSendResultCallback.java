/*
 * Same toast handling as SmsResendResultCallback: resultCode 0 shows a fixed success message and
 * any other code shows the response's resultDescription.
 */
package com.example.bjhtpaysdk.Payment;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.bjhtpaysdk.net.ResultCallback;

final class SmsSendResultCallback implements ResultCallback {
	@Override
	public final void onResult(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (Integer.parseInt(json.get("resultCode").toString()) == 0)
				Toast.makeText(YoufPayment.activity,"验证码已发送成功", Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(YoufPayment.activity,json.get("resultDescription").toString(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception, including one from a null response or a missing key, shows the fixed
			// failure toast instead.
			Toast.makeText(YoufPayment.activity,"获取验证码失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
