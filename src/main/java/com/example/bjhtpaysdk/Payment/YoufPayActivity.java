/*
 * Shows the pay-channel list that start() hands over through static fields, and maps a tapped
 * channel name to a numeric pay-type string. SMS types 8 and 9, and type 6 when hasMobilePayType
 * is set, open the phone/code form. The type is stored as the tag of both form buttons. Every
 * other type goes straight to YoufPayment.makeOrder. Back, cancel and UnionPay plugin results all
 * end in ResultNotifier.notifyResult, with the application's callback and YoufPayment.orderInfo.
 * start() must run first, because onCreate reads the static list and flag.
 */
package com.example.bjhtpaysdk.Payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.example.bjhtpaysdk.Entity.PayTypeModel;
import com.example.bjhtpaysdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 支付选择页面：可用支付通道的列表，以及手机号码和验证码的支付表单
 */
public class YoufPayActivity extends Activity {

	static Activity activity;
	/**
	 * Passed through static fields instead of Intent extras, so onCreate sees whatever the latest
	 * start() stored.
	 */
	private static ArrayList<PayTypeModel> payTypes;
	private static boolean hasMobilePayType;

	ProgressDialog progressDialog;
	PayUi payUi;
	EditText phoneEdit;
	EditText codeEdit;
	Button codeButton;
	private Button enterButton;
	int countdownSeconds;
	CountdownHandler countdownHandler;
	CountdownThread countdownThread;

	/**
	 * Stores the list and flag before launching, since onCreate reads them once the activity is
	 * created.
	 */
	static void start(Activity from, ArrayList<PayTypeModel> types, boolean hasMobile) {
		payTypes = types;
		hasMobilePayType = hasMobile;
		from.startActivity(new Intent(from, YoufPayActivity.class));
	}

	/** 取消倒计时：丢弃尚未处理的倒计时消息 */
	static void resetCountdown(YoufPayActivity payActivity) {
		// Drops queued handler messages whose what is 1 and forgets the thread. The handler is
		// created in onCreate, so this only works after that.
		payActivity.countdownHandler.removeMessages(1);
		payActivity.countdownThread = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Layout and views are found by name through ResourceUtil, so a misspelled name yields id
		// 0 and findViewById returns null.
		setContentView(ResourceUtil.getResId(this, "layout", "htpay_activity_pay"));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		payUi = new ActivityPayUi(this);
		countdownHandler = new CountdownHandler(this);

		// The clicked row's tag is read as the channel name.
		PayTypeAdapter adapter = new PayTypeAdapter(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choosePayType((String) view.getTag());
			}
		});
		adapter.setPayTypes(payTypes);
		((ListView) findView("htpay_list_paytype")).setAdapter(adapter);

		phoneEdit = (EditText) findView("htpay_edit_phone");
		codeEdit = (EditText) findView("htpay_edit_code");
		codeButton = (Button) findView("pay_get_mobile_key");
		enterButton = (Button) findView("pay_back_enter");
		PayActivityClickListener formListener = new PayActivityClickListener(this);
		codeButton.setOnClickListener(formListener);
		enterButton.setOnClickListener(formListener);
		findView("pay_back_cancel").setOnClickListener(formListener);
		findView("htpay_back").setOnClickListener(new BackClickListener(this));
		findView("htpay_cancel").setOnClickListener(new BackClickListener(this));
		// 运营商支付已开通但没有可用通道时，用手机号码支付
		if (hasMobilePayType)
			showPhoneForm("6");
	}

	private View findView(String name) {
		return findViewById(ResourceUtil.getResId(this, "id", name));
	}

	/** 按通道名称选择支付类型：短信验证码通道先填写手机号码，其余通道直接生成订单 */
	private void choosePayType(String channel) {
		// Example: "yinlian" gives "11", while an unlisted name such as "wxpay" falls through to
		// "1" (web pay).
		String payType;
		switch (channel) {
		case "alipay":
			payType = "4";
			break;
		case "UnicomWoStore":
			payType = "5";
			break;
		case "online":
			payType = "7";
			break;
		case "TelecomEsurfing":
			payType = "8";
			break;
		case "WebpageGame":
			payType = "9";
			break;
		case "yinlian":
			payType = "11";
			break;
		default:
			// 网页支付
			payType = "1";
		}
		// Only these two channels ask for a phone number first; the comparison uses equals because
		// payType is a String.
		if (payType.equals("8") || payType.equals("9"))
			showPhoneForm(payType);
		else
			YoufPayment.makeOrder(payType, payUi);
	}

	private void showPhoneForm(String payType) {
		// Both buttons carry the same pay type, so it can be read back from whichever one is
		// clicked.
		codeButton.setTag(payType);
		enterButton.setTag(payType);
		findView("htpay_layout_phone").setVisibility(View.VISIBLE);
	}

	/** 取消支付，通知结果19 */
	void cancelPay() {
		// Result code 19 is the same one onActivityResult reports for "cancel".
		finish();
		ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(), 19, YoufPayment.orderInfo);
	}

	@Override
	public void onBackPressed() {
		// Back is treated as cancel, so the host callback still gets a result.
		cancelPay();
	}

	/** 银联支付插件的结果（pay_result：success、fail或cancel） */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no data, no result is sent and payUi is left open.
		if (data == null)
			return;
		String result = data.getStringExtra("pay_result");
		payUi.close();
		// "success" maps to 8 and "cancel" to 19; anything else, including a missing extra, maps
		// to 9.
		ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(), "success".equals(result) ? 8
				: "cancel".equals(result) ? 19 : 9, YoufPayment.orderInfo);
	}
}
