/*
 * A form for adding a new delivery address or editing an existing one. When CommParam.ADD_EDIT is
 * true, onCreate fills the fields and the address id from the intent extras; otherwise the form
 * starts empty. Submit copies the cookie and the typed fields into the UserEntity and sends it
 * through UserAcynService operation 9. onPostExecute closes the screen only when the entity's code
 * is "1". Callers must set ADD_EDIT before starting this activity, because onCreate reads it once.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MyselfAddAddressActivity extends Activity implements
		OnClickListener, OnAsyncCompletionListener {

	private EditText address_edit;
	private UserEntity user;
	private TextView submit;
	private ImageView bg_back;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private Bundle bundle;
	private RoundProcessDialog progressDialog;
	private EditText name_edit, phone_edit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		ScreenStatusTool.setStatusBarTint(this);
		submit = (TextView) findViewById(R.id.submit);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		address_edit = (EditText) findViewById(R.id.edit_address);
		phone_edit = (EditText) findViewById(R.id.edited_phone);
		name_edit = (EditText) findViewById(R.id.edited_name);
		bg_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(this);
		user.setCookie(sharedata.getString("cookie", ""));
		progressDialog = new RoundProcessDialog(this);
		// In edit mode the extras must contain address, because toString() is called on it; name
		// and phone may be missing and then show as empty.
		if (CommParam.ADD_EDIT) {
			bundle = getIntent().getExtras();
			address_edit.setText(bundle.getString("address").toString());
			name_edit.setText(bundle.getString("name"));
			phone_edit.setText(bundle.getString("phone"));
			// Only in edit mode is an id set on the entity that submit sends; in add mode it is
			// never set here.
			user.setId(bundle.getString("addr_id"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.submit:
			// The cookie is read again on each submit, so a cookie saved after onCreate is still
			// used.
			user.setCookie(sharedata.getString("cookie", ""));
			user.setAddr(address_edit.getText().toString());
			user.setName(name_edit.getText().toString());
			user.setPhone(phone_edit.getText().toString());
			UserAcynService service = new UserAcynService(user, 9);
			service.execute();
			break;
		}
	}

	@Override
	public void onProgressUpdate(Object result) {

	}

	@Override
	public void onPostExecute(Object result) {
		// Only the server's code 1 is a success; a refusal or a network failure ("addsErr") keeps
		// the form and what was typed. On success the edit flag is reset so the next opening
		// starts as a fresh add.
		if (!user.getCode().equals("1")) {
			Toast.makeText(this, "发布地址失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		CommParam.ADD_EDIT = false;
		Toast.makeText(this, "发布地址成功！", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onExecuteError(Object result) {
		// A network failure leaves the form, the typed text and ADD_EDIT as they were, so the user
		// can submit again.
		Toast.makeText(this, "发布地址失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
