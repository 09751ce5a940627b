/*
 * Lets the user change the nickname: Save sends the stored cookie and the typed name through
 * UserAcynService in mode 5. When the request completes, onPostExecute either keeps the screen
 * open with a failure toast or returns the name to the caller and closes.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.ScreenStatusTool;

/*修改昵称*/
public class MyselfNameActivity extends Activity implements OnAsyncCompletionListener {

	private ImageView bg_back;
	private EditText editText_name;
	private TextView preserve;

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_name);

		ScreenStatusTool.setStatusBarTint(MyselfNameActivity.this);
		editText_name = (EditText) findViewById(R.id.edit_name);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		preserve = (TextView) findViewById(R.id.preserve);

		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(this);

		bg_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		preserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cookie is read from preferences on each tap, so a login made after this
				// screen opened is still used.
				user.setCookie(sharedata.getString("cookie", ""));

				// The name is sent as typed, with no trimming and no empty check, so the server's
				// code decides whether it is accepted.
				user.setNickname(editText_name.getText().toString());
				UserAcynService userAcynService = new UserAcynService(user, 5);
				userAcynService.execute();
			}
		});
	}

	@Override
	public void onPostExecute(Object obj) {
		// A code other than 1 set by the request means the server refused the name: the screen
		// stays open and nothing is returned. Otherwise the typed name goes back as "name" with
		// result code 0.
		if (!user.getCode().equals("") && !user.getCode().equals("1")) {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, MyselfDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", editText_name.getText().toString());
		intent.putExtras(bundle);
		// 0 is the value of Activity.RESULT_CANCELED, so a caller must look for the "name" extra
		// rather than test for RESULT_OK.
		setResult(0, intent);
		finish();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// A network failure only shows a toast and leaves the screen open with the typed name, so
		// Save can be pressed again.
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

}
