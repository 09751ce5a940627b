/*
 * Shows the newbie guide text read from a raw resource, with a back icon that closes the screen.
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

import java.io.InputStream;

/**
 * 新手指南
 */
public class NewGuideActivity extends Activity {

	private ImageView bg_back;		//返回键
	private TextView user_agree_info;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_new);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back=(ImageView)findViewById(R.id.bg_back);
		user_agree_info=(TextView) findViewById(R.id.user_agree_info);
		initText();
		bg_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The whole new_guide raw resource is read into one string by TxtReader and set on the text
	 * view in a single step.
	 */
	@SuppressWarnings("deprecation")
	public void initText() {
		String txt = null;
		InputStream inputStream;
		inputStream = this.getResources().openRawResource(R.raw.new_guide);
		txt = TxtReader.getString(inputStream);
		user_agree_info.setText(txt);

	}
}
