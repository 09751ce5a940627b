/*
 * Shows the activity_custom layout without loading any data; its only behaviour is the back image,
 * which finishes the activity when tapped.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class CustomActivity extends Activity {
	private ImageView bg_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		bg_back=(ImageView) findViewById(R.id.bg_back);
		
		bg_back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				CustomActivity.this.finish();
			}
		});
	}
}
