/*
 * Shows a toast for a code-request response: a fixed success message for resultCode 0, otherwise
 * the server's resultDescription.
 */
package com.example.bjhtpaysdk.Payment;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.bjhtpaysdk.net.ResultCallback;

final class SmsResendResultCallback implements ResultCallback {
	@Override
	public final void onResult(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (Integer.parseInt(json.get("resultCode").toString()) == 0)
				Toast.makeText(YoufPayment.activity,"验证码已发送成功", Toast.LENGTH_SHORT).show();
			else {
				// A missing resultDescription throws JSONException, which lands in the catch and
				// shows the failure toast.
				Toast.makeText(YoufPayment.activity,json.get("resultDescription").toString(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A null or unreadable response is shown as a failed code request.
			Toast.makeText(YoufPayment.activity,"获取验证码失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
