/*
 * Builds an Alipay order string from the partner, seller and notify URL stored in
 * SharedPreferences "alipay", plus the current order. It pays through PayTask and reports 8 or 9
 * to the host callback. The order is read from YoufApplication, so the activity's application must
 * be that class and an order must already be set.
 */
package com.example.bjhtpaysdk.PaymentType;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alipay.sdk.app.PayTask;
import com.example.bjhtpaysdk.Application.YoufApplication;
import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;
import com.example.bjhtpaysdk.Payment.ResultNotifier;

/**
 * 支付宝支付：以支付配置中的合作者信息提交订单，9000为支付成功，其余为支付失败
 */
public class AlipayLauncher {

	private final Activity activity;

	public AlipayLauncher(Activity activity) {
		this.activity = activity;
	}

	public void launch() {
		YoufApplication application = (YoufApplication) activity.getApplication();
		YouFOrderInfo orderInfo = application.getOrderInfo();
		SharedPreferences prefs = activity.getSharedPreferences("alipay", Activity.MODE_PRIVATE);
		// Each value is wrapped in double quotes and the pairs are joined with &, as in
		// partner="…"&seller_id="…". Missing preferences become empty strings.
		String order = "partner=\"" + prefs.getString("DEFAULT_PARTNER", "")
				+ "\"&seller_id=\"" + prefs.getString("DEFAULT_SELLER", "")
				+ "\"&out_trade_no=\"" + orderInfo.getYouf_orderId()
				+ "\"&subject=\"" + orderInfo.goodsName
				+ "\"&total_fee=\"" + orderInfo.price
				+ "\"&notify_url=\"" + prefs.getString("callBackPath", "") + "\"";
		String result = new PayTask(activity).pay(order, true);
		// Only a reply containing resultStatus={9000} counts as success. Any other status,
		// including a user cancel, is reported as 9.
		ResultNotifier.notifyResult(application.getPayCallBack(),
				result.contains("resultStatus={9000}") ? 8 : 9, orderInfo);
	}
}
