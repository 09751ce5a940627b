/*
 * Copies the openid, nickname, sex and headimgurl extras of the launching intent into preferences
 * under keys prefixed with wx_, then closes at once.
 */
package com.selvaren.mobile.yiyuanjingxi.wxapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 微信登录的应答：保存微信用户资料，回到登录页后 MyselfLandActivity 用它登录
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences.Editor editor = getSharedPreferences("taobaoData", 0).edit();
		for (String key : new String[] { "openid", "nickname", "sex", "headimgurl" }) {
			editor.putString("wx_" + key, getIntent().getStringExtra(key));
		}
		editor.commit();
		finish();
	}
}
