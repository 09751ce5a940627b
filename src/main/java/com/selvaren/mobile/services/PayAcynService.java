/*
 * Posts payment requests to the site API off the UI thread and writes the parsed reply into a
 * PayInfoEntity. The first execute argument "getorder" requests an order number for the entity's
 * cost and cookie; any other value sends a signature-check request built from the order code
 * stored by that earlier call, so "getorder" must run first. Success yields "order" or "sign", and
 * a swallowed exception yields null, which onPostExecute routes to onExecuteError.
 */
package com.selvaren.mobile.services;

import android.os.AsyncTask;

import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayAcynService extends AsyncTask<Object, Object, Object> {

	private OnAsyncCompletionListener listener;
	private String back = "";
	private ShopCartEntity shop_cart;
	private PayInfoEntity payinfo;

	public PayAcynService(PayInfoEntity payinfo) {
		this.payinfo = payinfo;
		this.listener = payinfo.getListener();
	}

	/**
	 * Leaves payinfo null, so both branches of doInBackground throw and the task reports
	 * onExecuteError.
	 */
	public PayAcynService(ShopCartEntity shop_cart) {
		this.shop_cart = shop_cart;
		this.listener = shop_cart.getListener();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		String back = null;
		try {
			// The first argument picks the request; calling execute with no argument throws, and
			// the task returns null.
			if (arg0[0].toString().equals("getorder")) {// 获取订单编号
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("c", "Recharge"));
				param.add(new BasicNameValuePair("a", "index"));
				param.add(new BasicNameValuePair("cost", payinfo.getCost()));
				param.add(new BasicNameValuePair("cookie", payinfo.getCookie()));
				String data = RequestByPost.postDate("http://mall.example/api.php", param);

				JSONObject jsonObject = new JSONObject(data);
				// "order" is returned whenever the reply parses, whatever the code is, so the
				// listener must check payinfo's code.
				payinfo.setCode(jsonObject.optInt("code"));
				payinfo.setOrder_code(jsonObject.optString("order_code"));
				payinfo.setCallback_url(jsonObject.optString("callback_url"));
				back = "order";

			} else {// 获取验签
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("c", "Recharge"));
				param.add(new BasicNameValuePair("a", "appCallback"));
				param.add(new BasicNameValuePair("cookie", payinfo.getCookie()));
				// 设置data的参数
				String sss = "order_code=" + payinfo.getOrder_code() + "&KEY=SIGN_KEY_PLACEHOLDER";
				String datas = String.format("{\"order_code\":\"%s\",\"sign\": \"%s\"}", payinfo.getOrder_code(),
						MD5Util.MD5(sss));
				param.add(new BasicNameValuePair("data", datas));

				String data = RequestByPost.postDate("http://mall.example/api.php", param);
				JSONObject jsonObject = new JSONObject(data);
				payinfo.setCode(jsonObject.optInt("code"));
				// Stores the fixed constant, not the MD5 value that was sent.
				payinfo.setSign("SIGN_KEY_PLACEHOLDER");// 固定的
				back = "sign";
			}

		} catch (Throwable e) {
		}
		// An exception skips the assignments, so back stays null and onPostExecute calls
		// onExecuteError.
		return back;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.onPostExecute(result);
		} else {
			listener.onExecuteError(result);// 执行异步进程失败
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Always passes null, whatever values were published.
		listener.onProgressUpdate(null);

	}
}
