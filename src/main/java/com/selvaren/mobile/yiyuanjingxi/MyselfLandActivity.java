/*
 * Logs the user in either with phone and password or through WeChat, and writes Login 1 plus the
 * cookie into "taobaoData" for the other screens to read. The phone login runs UserAcynService in
 * mode 0 on a UserEntity and ends in onPostExecute, which checks the entity's code. The WeChat
 * path starts in onResume when the user is logged out but a "wx_openid" is stored. Its result
 * arrives in onProgressUpdate as the cookie string. Both successes close the screen, so the
 * previous screen's onResume sees the new state.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.ButtonUtils;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.WeiXin;

public class MyselfLandActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener {

	private ImageView bg_back;
	private EditText edit_phone;
	private EditText edit_password;
	private TextView submit;// 登录
	private TextView rechger; // 注册
	private TextView forget_password;
	private RelativeLayout tv_weixinlg;// 微信登录

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the phone and password for the request and, afterwards, the server's code and cookie
	 * that onPostExecute reads.
	 */
	private UserEntity user;

	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_land);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		submit = (TextView) findViewById(R.id.submit);
		rechger = (TextView) findViewById(R.id.rechger);
		forget_password = (TextView) findViewById(R.id.forget_password);
		tv_weixinlg = (RelativeLayout) findViewById(R.id.tv_weixinlg);
		
		progressDialog = new RoundProcessDialog(this);
		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(MyselfLandActivity.this);

		bg_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		rechger.setOnClickListener(this);
		tv_weixinlg.setOnClickListener(this);
		forget_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;

		case R.id.submit:// 登录
			String phone = edit_phone.getText().toString().trim();
			// The phone is trimmed but the password is sent exactly as typed, spaces included.
			String psd = edit_password.getText().toString();
			// Both fields must be non-empty after this step. For example, a phone of only spaces
			// trims to "" and is refused.
			if (!phone.equals("") && !psd.equals("")) {
				user.setPhone(phone);
				user.setPassword(psd);
				UserAcynService userAcynService = new UserAcynService(user, 0);
				userAcynService.execute();
				progressDialog.show();
			} else {
				Toast.makeText(this, "手机号和密码不能为空！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.tv_weixinlg:// 微信登录
			// Ignores a second tap that comes in quick succession, so one tap starts only one
			// WeChat login.
			if (!ButtonUtils.isFastDoubleClick()) {
				WeiXin weixin = new WeiXin(MyselfLandActivity.this);
				weixin.login();
			}
			break;

		case R.id.rechger:// 注册
			intent = new Intent(this, MyselfRegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.forget_password:// 忘记密码
			intent = new Intent(this, MyselfPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when logged out with a stored WeChat openid. While both hold, every return to this
		// screen sends the request again.
		if ((sharedata.getInt("Login", 0) == 0) && (!sharedata.getString("wx_openid", "").equals(""))) {
			// The four stored values are passed in the order openid, nickname, sex and head image
			// URL, each defaulting to "" when missing.
			UserAcynService userAcynService = new UserAcynService(0, this, MyselfLandActivity.this);
			userAcynService.execute(sharedata.getString("wx_openid", ""), sharedata.getString("wx_nickname", ""),
					sharedata.getString("wx_sex", ""), sharedata.getString("wx_headimgurl", ""));
			progressDialog.show();
			
		}
		
	}

	@Override
	public void onPostExecute(Object obj) {
		progressDialog.close();
		// A code of "1" is success. Every other code is shown as wrong credentials, and the screen
		// stays open for another try.
		if (user.getCode().equals("1")) { // 登陆成功
			// The cookie goes both into the static CommParam.COOKIE and into preferences.
			CommParam.COOKIE = user.getCookie();
			editor.putInt("Login", 1);
			editor.putString("cookie", user.getCookie());
			editor.commit();
			Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
			CommParam.MAIN_PAGE = 0;
			finish();
		} else {
			Toast.makeText(this, "账户或密码错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
		progressDialog.close();
		// The WeChat request reports here: a non-empty string is stored as the cookie, and ""
		// means the login failed.
		if (!obj.toString().equals("")) {
			editor.putInt("Login", 1);
			editor.putString("cookie", obj.toString());
			editor.commit();
			Toast.makeText(this, "微信登录成功", Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onExecuteError(Object obj) {
		
	}
}
