/*
 * Handles taps on the pay screen's confirm, get-code and cancel buttons, told apart by resource
 * id, with the pay type taken from the button's tag. Each tap first hides the soft keyboard, then
 * validates the phone number and code with PaymentConfig, showing a toast and stopping on any
 * error, before starting an order or code payment through YoufPayment. The get-code and cancel
 * paths share the activity's countdown thread, count and code button.
 */
package com.example.bjhtpaysdk.Payment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.bjhtpaysdk.util.ResourceUtil;

final class PayActivityClickListener implements View.OnClickListener {
	final YoufPayActivity activity;
	
	PayActivityClickListener(final YoufPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View src) {
		// The keyboard is hidden for whichever field exists, before any branch, so every button
		// dismisses it.
		if (this.activity.phoneEdit != null) {
			((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(this.activity.phoneEdit.getWindowToken(), 0);
		}
		if (this.activity.codeEdit != null) {
			((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(this.activity.codeEdit.getWindowToken(), 0);
		}
		if (src.getId() == ResourceUtil.getResId(this.activity, "id", "pay_back_enter")) {
			String phoneNumber = this.activity.phoneEdit.getText().toString().trim();
			String authCode = this.activity.codeEdit.getText().toString().trim();
			String error = PaymentConfig.getPhoneNumberError(phoneNumber);
			
			// getPhoneNumberError returns an empty string for a valid number; any other text is
			// shown as is.
			if (!error.equals(""))
				Toast.makeText(this.activity, error, Toast.LENGTH_SHORT).show();
			else {
				// Appending the tag turns a null tag into "null", which matches no pay type, so
				// nothing happens.
				String payType = new StringBuilder().append(
						src.getTag()).toString();
				
				// tags "6" and "9" need a China Mobile number, "8" a China Telecom number
				if ((payType.equals("6")) || (payType.equals("9"))) {
					if (1 != PaymentConfig.getOperatorType(phoneNumber))
						Toast.makeText(this.activity, 
								"请输入正确中国移动手机号码", Toast.LENGTH_SHORT).show();
					else {
						// Tag "6" needs no code, so only "9" is stopped when the code field is
						// empty.
						if ((authCode.equals("")) && (payType.equals("9")))
							Toast.makeText(this.activity, "请输入验证码", Toast.LENGTH_SHORT).show();
						else {
							// paying is set only on the "6" and "9" paths; "8" calls
							// payTelecomWithSms without setting it.
							YoufPayment.paying = true;
							YoufPayment.orderInfo.tel = phoneNumber;
							if (payType.equals("6")) {
								YoufPayment.makeOrder(
										payType, this.activity.payUi);
							} else if (payType.equals("9"))
								YoufPayment.payWebGameWithCode(authCode,
										this.activity.payUi);
						}
					}
				} else if (payType.equals("8")) {
					if (3 != PaymentConfig.getOperatorType(phoneNumber))
						Toast.makeText(this.activity, 
								"请输入正确中国电信手机号码", Toast.LENGTH_SHORT).show();
					else if (authCode.equals(""))
						Toast.makeText(this.activity, "请输入验证码", Toast.LENGTH_SHORT).show();
					else {
						YoufPayment.payTelecomWithSms(authCode,
								this.activity.payUi);
					}
				}
			}
		} else if (src.getId() == ResourceUtil.getResId(this.activity, "id",
				"pay_get_mobile_key")) {
			String phoneNumber = this.activity.phoneEdit.getText().toString().trim();
			String error = PaymentConfig.getPhoneNumberError(phoneNumber);
			
			if (!error.equals(""))
				Toast.makeText(this.activity, error, Toast.LENGTH_SHORT).show();
			else {
				String payType = new StringBuilder().append(
						src.getTag()).toString();
				
				// Each operator check applies only to its own tag, so a tag other than "8" or "9"
				// skips both and goes straight to makeOrder.
				if ((3 != PaymentConfig.getOperatorType(phoneNumber)) 
						&& (payType.equals("8")))
					Toast.makeText(this.activity, 
							"请输入正确中国电信手机号码", Toast.LENGTH_SHORT).show();
				else if ((1 != PaymentConfig.getOperatorType(phoneNumber)) 
						&& (payType.equals("9")))
					Toast.makeText(this.activity, 
							"请输入正确中国移动手机号码", Toast.LENGTH_SHORT).show();
				else {
					stopCountdown();
					this.activity.countdownThread = new CountdownThread(this.activity);
					// The count is set to 30 and the button disabled before start, so the new
					// thread begins from a full count.
					this.activity.countdownSeconds = 30;
					this.activity.codeButton.setEnabled(false);
					this.activity.countdownThread.start();
					this.activity.codeEdit.setHint("请输入验证码");
					YoufPayment.orderInfo.tel = phoneNumber;
					YoufPayment.makeOrder(payType, this.activity.payUi);
				}
			}
		} else if (src.getId() == ResourceUtil.getResId(this.activity, "id",
				"pay_back_cancel")) {
			this.activity.phoneEdit.setText("");
			this.activity.codeEdit.setText("");
			// The count is set below 0 before the thread is interrupted, matching the state in
			// which the code button is enabled.
			this.activity.countdownSeconds = -1;
			stopCountdown();
			this.activity.codeButton.setEnabled(true);
			this.activity.codeButton.setText("获取验证码");
			YoufPayActivity.resetCountdown(this.activity);
		}
	}

	/**
	 * Wakes the countdown thread that still sleeps and waits for it to end (the count is below 0
	 * whenever the code button can be tapped), so a new code request ticks alone.
	 */
	private void stopCountdown() {
		if (this.activity.countdownThread == null)
			return;
		this.activity.countdownThread.interrupt();
		try {
			this.activity.countdownThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
