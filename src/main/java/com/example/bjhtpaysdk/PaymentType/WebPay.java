/*
 * Full-screen WebView activity that loads the url extra of its starting Intent and reports no
 * payment result itself.
 */
package com.example.bjhtpaysdk.PaymentType;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页支付：打开支付服务器的支付页面（Intent参数url）
 */
public class WebPay extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
