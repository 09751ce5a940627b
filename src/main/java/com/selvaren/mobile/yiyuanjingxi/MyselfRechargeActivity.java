/*
 * Lets the user pick or type a whole-yuan amount, asks the server for a recharge order, hands that
 * order to the payment SDK and, once the SDK reports success, asks the server to confirm the
 * payment. One PayInfoEntity is created on each submit and shared by both server requests and the
 * SDK order. The order code and callback URL filled in by the first request are therefore what the
 * second request and the SDK see. Server replies arrive in onPostExecute or onExecuteError and SDK
 * replies in getResult; the progress dialog is shown before each server request and closed in
 * those callbacks.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjhtpaysdk.Entity.PayResult;
import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;
import com.example.bjhtpaysdk.Payment.OnPayCallBackListener;
import com.example.bjhtpaysdk.Payment.YoufPayment;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PayAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 充值：选择或输入金额，生成充值订单后通过支付SDK支付，支付成功后向服务器验签
 */
public class MyselfRechargeActivity extends Activity implements OnClickListener,
		OnAsyncCompletionListener, OnPayCallBackListener {
	private EditText recharge_money;
	private PayInfoEntity payinfo;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_recharge);
		ScreenStatusTool.setStatusBarTint(this);
		recharge_money = (EditText) findViewById(R.id.recharge_money);
		// Back, the four preset amount buttons and submit share this listener, and onClick tells
		// them apart by id.
		int[] ids = { R.id.bg_back, R.id.recharge_10, R.id.recharge_20, R.id.recharge_50, R.id.recharge_100,
				R.id.recharge_submit };
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
		progressDialog = new RoundProcessDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.recharge_submit:
			String cost = recharge_money.getText().toString().trim();
			// Only a positive integer with no leading zero passes: "10" does, while "", "0", "05"
			// and "9.5" show the toast and send nothing.
			if (!cost.matches("[1-9]\\d*")) {
				Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
				break;
			}
			payinfo = new PayInfoEntity();
			payinfo.setCost(cost);
			// The login cookie saved at login or registration, or an empty string when none was
			// saved.
			payinfo.setCookie(getSharedPreferences("taobaoData", Context.MODE_PRIVATE).getString("cookie", ""));
			payinfo.setListener(this);
			progressDialog.show();
			// The "getorder" request fills in the order code and callback URL that onPostExecute
			// reads back.
			new PayAcynService(payinfo).execute("getorder");
			break;
		default:// 选择金额
			// Any other clicked view is one of the preset buttons, and its label text becomes the
			// amount.
			recharge_money.setText(((TextView) v).getText());
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		progressDialog.close();
		// "order" is the reply to the order request; any other result reaching here, such as the
		// reply after the "sign" request, is shown as a successful recharge and closes the screen.
		if (result.equals("order")) {
			// 用充值订单生成支付订单
			YouFOrderInfo orderInfo = new YouFOrderInfo();
			orderInfo.orderId = payinfo.getOrder_code();
			orderInfo.goodsNum = "1";
			orderInfo.goodsPrice = payinfo.getCost();
			orderInfo.price = payinfo.getCost();
			orderInfo.goodsName = "账户充值";
			orderInfo.describe = "充值" + payinfo.getCost() + "元";
			orderInfo.returnUrl = payinfo.getCallback_url();
			orderInfo.appName = getString(R.string.app_name);
			YoufPayment.getInstance(this).Pay(orderInfo, this, YoufPayment.AUTOMATIC);
		} else {
			Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** 支付SDK的结果：只有支付成功（8）才向服务器验签 */
	@Override
	public void getResult(PayResult result) {
		Toast.makeText(this, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
		if (result.getResultCode().equals("8")) {
			progressDialog.show();
			// The same payinfo, still holding the order code from the first request, is sent with
			// the "sign" request.
			new PayAcynService(payinfo).execute("sign");
		}
	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onExecuteError(Object result) {
		progressDialog.close();
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
