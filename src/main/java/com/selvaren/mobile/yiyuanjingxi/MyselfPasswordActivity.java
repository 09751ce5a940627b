/*
 * Resets a forgotten password in two steps over UserAcynService on one UserEntity. "Send code"
 * needs an 11-character phone, requests a verification code in mode 15 and starts a 120-second
 * countdown that keeps the button disabled. Submit needs a code of at least 4 characters and a
 * password of at least 6, then sends phone, code and new password in mode 16 behind a progress
 * dialog. Both requests report a result string to onPostExecute: "mes" for the code request, and
 * "reg", "error6" or anything else for the reset.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

/*忘记密码*/
public class MyselfPasswordActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener {
	private ImageView bg_back;
	private EditText get_phone;// 获取手机号
	private EditText identifying_code;// 获取身份验证码
	private EditText new_password;// 获取新密码
	private TextView submit;// 确认修改
	private TextView send_code;// 发送验证码

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;

	private UserEntity user;
	/**
	 * Counts 120000 ms in 1000 ms steps. The button shows whole seconds left, starting near
	 * "120秒", and becomes clickable again when the count ends.
	 */
	private TimeCount time;

	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		get_phone = (EditText) findViewById(R.id.get_phone);
		identifying_code = (EditText) findViewById(R.id.identifying_code);
		new_password = (EditText) findViewById(R.id.new_password);
		send_code = (TextView) findViewById(R.id.send_code);
		submit = (TextView) findViewById(R.id.submit);
		progressDialog = new RoundProcessDialog(this);
		time = new TimeCount(120000, 1000);


		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(MyselfPasswordActivity.this);
		// The cookie is copied from preferences once, when the screen is created.
		user.setCookie(sharedata.getString("cookie", ""));

		bg_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		send_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;

		case R.id.submit:// 确认更改

			String msg =identifying_code.getText().toString().trim();
			String psw =new_password.getText().toString().trim();
			// The trimmed code must be at least 4 characters and the password at least 6. For
			// example, code "123" or password "12345" stops here with the code message.
			if(msg.length()<4||psw.length()<6){

				Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_LONG).show();
				return ;
			}

			user.setCodemsg(msg.trim());// 识别码
			// The phone is taken from the field as it stands at submit time, so it can differ from
			// the one the code was sent to.
			user.setPhone(get_phone.getText().toString());// 账户
			user.setPassword(psw);// 新密码
			UserAcynService userAcynService1 = new UserAcynService(user, 16);
			userAcynService1.execute();
			progressDialog.show();
			break;

		case R.id.send_code:// 发送验证码
		    String  phone=get_phone.getText().toString().trim();
			// Only the length is checked: exactly 11 characters after trimming.
			if(phone.length()!=11){

				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				return ;
			}

			user.setPhone(phone);// 帐号
			UserAcynService userAcynService = new UserAcynService(user, 15);
			userAcynService.execute();
			// The countdown starts as soon as the request is issued, whatever the request later
			// returns.
			time.start();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		String result = obj.toString();
		// "mes" ends the code request and changes nothing on screen. The countdown keeps running
		// and no dialog was opened for it.
		if (result.equals("mes")) { // 验证码
		} else { // 重置密码结果
			user.setPhone(user.getPhone());
			user.setSign(user.getSign());
			// Only "reg" closes the screen; the dialog is closed on every branch.
			if (result.equals("reg")) { // 修改密码成功
				progressDialog.close();
				finish();
			} else if (result.equals("error6")) { // 手机号密码错误
				progressDialog.close();
				Toast.makeText(this, "号码不正确！", Toast.LENGTH_LONG).show();
			} else {
				progressDialog.close();
				Toast.makeText(this, "更改密码失败", Toast.LENGTH_LONG).show();// 修改密码失败
			}
			progressDialog.close();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		progressDialog.close();
		// Closes the dialog for either request. The countdown, if running, is not stopped.
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the count ends, the button shows a retry label and accepts taps again.
			send_code.setText("重新验证");
			send_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick, so the button cannot be tapped while the count runs.
			send_code.setClickable(false);
			send_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
