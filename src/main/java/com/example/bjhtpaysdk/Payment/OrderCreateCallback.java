/*
 * Handles the order-creation response. On ret 1 it stores the returned order id and chains a
 * second request that records the chosen pay type, and that request's reply goes to
 * OrderResultCallback. Any other outcome ends the flow by hiding progress, closing the window and
 * reporting a code through ResultNotifier.
 */
package com.example.bjhtpaysdk.Payment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.bjhtpaysdk.http.ApiUrls;
import com.example.bjhtpaysdk.http.HttpPostTask;
import com.example.bjhtpaysdk.net.ResultCallback;
import com.example.bjhtpaysdk.util.AppKeyUtil;

final class OrderCreateCallback implements ResultCallback {
	private final String payType;
	
	OrderCreateCallback(final String payType) {
		this.payType = payType;
	}
	
	@Override
	public final void onResult(String response) {
		// A null response is reported as code 0, the same as unparsable JSON.
		if (response == null) {
			YoufPayment.callback.hideProgress();
			YoufPayment.callback.close();
			ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(), 0, YoufPayment.orderInfo);
		} else {
			JSONObject json;
			try {
				json = new JSONObject(response);
				// A ret other than 1 closes progress and the window and reports that ret.
				if (Integer.parseInt(json.get("ret").toString()) == 1) {
					// The order id must be stored before the params are built, since orderId is
					// read back from orderInfo.
					YoufPayment.orderInfo.setYouf_orderId(json.get("orderid").toString());
					Map params = new HashMap();
					params.put("appId", YoufPayment.application.getAppId());
					// The app key goes out encoded by AppKeyUtil, not as stored.
					params.put("appKey", AppKeyUtil.encode(YoufPayment.application
							.getAppKey()));
					params.put("orderId",
							YoufPayment.orderInfo.getYouf_orderId());
					params.put("payType", this.payType);
					new HttpPostTask(params, new OrderResultCallback(this, this.payType))
							.execute(ApiUrls.updatePayTypeUrl);
				} else {
					YoufPayment.callback.hideProgress();
					YoufPayment.callback.close();
					ResultNotifier.notifyResult(YoufPayment.application.getPayCallBack(),
							Integer.parseInt(json.get("ret").toString()), YoufPayment.orderInfo);
				}
			} catch (JSONException e) {
				YoufPayment.callback.hideProgress();
				YoufPayment.callback.close();
				ResultNotifier
						.notifyResult(YoufPayment.application.getPayCallBack(), 0, YoufPayment.orderInfo);
			}
		}
	}
}
