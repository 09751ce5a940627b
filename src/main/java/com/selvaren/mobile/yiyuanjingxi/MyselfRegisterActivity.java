/*
 * Registers an account by phone number. The user first asks for an SMS code, then submits that
 * code with a password, and on success the cookie is stored as the login state. Both steps go
 * through UserAcynService with the same UserEntity, request 6 to send the code and request 7 to
 * register, and their replies come back as strings in onPostExecute. A two-minute TimeCount locks
 * the send button while a code is pending.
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

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

/*注册*/
public class MyselfRegisterActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener {
	private ImageView bg_back;
	private EditText get_phone;// 手机号
	private EditText identifying_code;// 短信验证码
	private EditText new_password;// 密码
	private TextView submit;// 注册
	private TextView send_code;// 发送验证码

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;

	private UserEntity user;
	private TimeCount time;

	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_register);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		get_phone = (EditText) findViewById(R.id.get_phone);
		identifying_code = (EditText) findViewById(R.id.identifying_code);
		new_password = (EditText) findViewById(R.id.new_password);
		send_code = (TextView) findViewById(R.id.send_code);
		submit = (TextView) findViewById(R.id.submit);
		progressDialog = new RoundProcessDialog(this);
		// 120000 ms counted in 1000 ms steps: the button shows the seconds left, from 119 down to
		// 0, before becoming clickable again.
		time = new TimeCount(120000, 1000);

		// Mode 0 is Context.MODE_PRIVATE, and this is the same preferences file the recharge
		// screens read the cookie from.
		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		user = new UserEntity();
		user.setListener(MyselfRegisterActivity.this);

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

		case R.id.send_code:// 发送验证码
			String phone = get_phone.getText().toString().trim();
			// Only the length is checked, so any 11-character input is accepted, digits or not.
			if (phone.length() != 11) {
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				return;
			}
			user.setPhone(phone);
			UserAcynService userAcynService = new UserAcynService(user, 6);
			userAcynService.execute();
			// The countdown starts when the request is sent rather than when its reply arrives,
			// and no progress dialog is shown for this request.
			time.start();
			break;

		case R.id.submit:// 注册
			String msg = identifying_code.getText().toString().trim();
			String psw = new_password.getText().toString().trim();
			// A code shorter than 4 characters or a password shorter than 6 stops here, before any
			// request is sent.
			if (msg.length() < 4) {
				Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_LONG).show();
				return;
			}
			if (psw.length() < 6) {
				Toast.makeText(this, "密码不能少于6位！", Toast.LENGTH_LONG).show();
				return;
			}
			// 发送验证码后 codemsg 是服务器的 code，注册时换成用户输入的短信验证码
			user.setCodemsg(msg);
			// The phone number is read again, so a number edited after the code was sent is the
			// one that gets registered.
			user.setPhone(get_phone.getText().toString().trim());
			user.setPassword(psw);
			UserAcynService userAcynService1 = new UserAcynService(user, 7);
			userAcynService1.execute();
			progressDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		String result = obj.toString();
		if (result.equals("mes")) { // 验证码已发送
			Toast.makeText(this, "验证码已发送", Toast.LENGTH_LONG).show();
		} else if (result.equals("error6")) { // 发送失败
			Toast.makeText(this, "号码不正确！", Toast.LENGTH_LONG).show();
		} else if (result.equals("reg")) { // 注册成功，与登录一样保存登录状态
			progressDialog.close();
			CommParam.COOKIE = user.getCookie();
			editor.putInt("Login", 1);
			// The cookie is stored under the key the recharge screens read, alongside the Login
			// flag.
			editor.putString("cookie", user.getCookie());
			editor.commit();
			Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Any other reply, including an unexpected string, is treated as a failed
			// registration.
			progressDialog.close();
			Toast.makeText(this, "注册失败，请检查验证码", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		progressDialog.close();
		Toast.makeText(this, "网络连接错误,请重试", Toast.LENGTH_LONG).show();
	}

	/* 重新发送验证码的倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button shows a resend label and accepts clicks again.
			send_code.setText("重新验证");
			send_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send_code.setClickable(false);
			// Shows whole seconds left: for example, 119500 ms shows 119.
			send_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
