/*
 * Shows a title and a plain-text body read from a raw resource, with a back button that closes the
 * page. The two protected methods supply the title and the raw resource id, so a subclass can
 * reuse the screen for other text pages by overriding them.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.tools.ScreenStatusTool;
import com.selvaren.mobile.tools.TxtReader;

/**
 * 用户协议
 */
public class AgreementActivity extends Activity {

	private ImageView bg_back;		//返回键
	private TextView user_agree_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back=(ImageView)findViewById(R.id.bg_back);
		user_agree_info=(TextView) findViewById(R.id.user_agree_info);
		((TextView) findViewById(R.id.agree_title)).setText(titleText());
		// The raw file is read in full on the main thread through TxtReader; a read error leaves
		// the body empty.
		user_agree_info.setText(TxtReader.getString(getResources().openRawResource(rawText())));
		bg_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 标题和正文(raw 资源);常见问题、规则说明页换成自己的 */
	protected String titleText() {
		return "用户协议";
	}

	protected int rawText() {
		return R.raw.agreement;
	}
}
