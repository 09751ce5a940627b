/*
 * Shows shipment tracking for an order. onCreate reads the carrier name, the carrier code and the
 * tracking number from the intent extras, and initText shows the name and number in text views.
 * initText then loads an external tracking page, built from the code and number, into the WebView.
 * A WebViewClient keeps any page the user navigates to inside this screen, and the cancel bar
 * closes it.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.entity.ExpressDataEntity;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class Myself07Activity extends Activity implements OnClickListener {

	private TextView tv_express, tv_express_no;
	private RelativeLayout cancel;
	private WebView webView;
	private SharedPreferences sharedata;
	private ExpressDataEntity expList;
	private String expressCom;
	private String expressNo;
	private String express;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_07);
		webView = (WebView) findViewById(R.id.webView);
		tv_express = (TextView) findViewById(R.id.tv_express);
		tv_express_no = (TextView) findViewById(R.id.tv_express_no);
		cancel = (RelativeLayout) findViewById(R.id.cancel);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);

		ScreenStatusTool.setStatusBarTint(this);
		cancel.setOnClickListener(this);
		expList = new ExpressDataEntity();
		// The extras must carry expressCom, express and expressNo; a missing one is read as null.
		Bundle bundle = getIntent().getExtras();
		expressCom = bundle.getString("expressCom");
		express = bundle.getString("express");
		expressNo = bundle.getString("expressNo");
		initText();
	}

	private void initText() {
		tv_express.setText(expressCom);
		tv_express_no.setText(expressNo);
		// The carrier code and tracking number are URL-encoded so spaces or symbols cannot break
		// the query; for example, the number "A 1" becomes "A%201".
		String url = "http://m.kuaidi100.com/index_all.html?type="
				+ Uri.encode(express) + "&postid=" + Uri.encode(expressNo)
				+ "#input";
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// The client is attached after loadUrl is called; links followed from the page are then
		// handled by HelloWebViewClient.
		webView.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		}

	}

	/**
	 * Loads each requested URL in the same view and returns true, so followed links stay in this
	 * WebView instead of opening another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
