/*
 * Shares a link to the app's home page to a WeChat chat or to Moments. The page text shows the
 * share count and rebate amount from CommParam. A tap builds a webpage message whose description
 * is that same text and sends it through the shared WeixinInterface api, with a toast when WeChat
 * is missing or the request is not sent.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.WeixinInterface;
import com.selvaren.mobile.tools.ScreenStatusTool;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享到微信，分享次数与返利金额来自首页数据
 */
public class GoodsShareActivity extends Activity implements OnClickListener {
	private ImageView bg_back;
	private TextView share_info, share_friend, share_circle;
	private SharedPreferences sharedata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_share);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		share_info = (TextView) findViewById(R.id.share_info);
		share_friend = (TextView) findViewById(R.id.share_friend);
		share_circle = (TextView) findViewById(R.id.share_circle);
		sharedata = getSharedPreferences("taobaoData", 0);
		share_info.setText("分享" + CommParam.SHARE_TIMES + "次，可获得返利" + CommParam.SHARE_MONEY + "元");
		bg_back.setOnClickListener(this);
		share_friend.setOnClickListener(this);
		share_circle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.share_friend:
			// WXSceneSession sends to a single chat, and WXSceneTimeline posts to the Moments
			// feed.
			share(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.share_circle:
			share(SendMessageToWX.Req.WXSceneTimeline);
			break;
		}
	}

	private void share(int scene) {
		if (!WeixinInterface.api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// 链接带上分享者的ID，首页请求的cookie即上级ID
		WXWebpageObject webpage = new WXWebpageObject();
		// The stored uid is appended as the cookie parameter; when no uid is stored, the parameter
		// is sent empty.
		webpage.webpageUrl = CommParam.URL_API + "?c=index&a=index&cookie=" + sharedata.getString("uid", "");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.app_name);
		msg.description = share_info.getText().toString();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is used as the transaction id, so each request gets its
		// own value.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		if (!WeixinInterface.api.sendReq(req)) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
