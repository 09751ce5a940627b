package com.fentenix.account.channel.ipay.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.LogUtil;

/**
 * Singleton holding the state of one login or registration flow. Callers fill the public fields
 * before calling login, register or the SMS methods; every request reads them at call time.
 */
public class AuthManager {

	static final String TAG = AuthManager.class.getSimpleName();
	/**
	 * Created lazily by getInstance, which is synchronized so that two threads cannot create two
	 * instances.
	 */
	private static AuthManager instance = null;
	IPayLoadingDialog dialog;

	/**
	 * 请求的类型：1:密码登录 2:证书登录 3:注册
	 */
	public int requestType = 0;

	/**
	 * 授权请求获得的Dc标识
	 */
	public String voucher = "";

	/**
	 * 用户登录用户名
	 */
	public String userName = "";

	/**
	 * 用户登录的密码
	 */
	public String password = "";

	/**
	 * 用户发到用户手机上的短信验证码。
	 */
	public String smsCode = "";

	/**
	 * When true, both the login and register requests carry IsBind = 1; otherwise the request's
	 * own default is kept.
	 */
	public boolean isBind = false;

	/**
	 * AuthManager单例
	 * 
	 * @return 返回AuthManager的唯一实例
	 */
	public synchronized static AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}
	
	private AuthManager() {

	}

	/**
	 * 
	 * @Title: login
	 * @Description: 用户登录接口
	 * @param activity
	 * @param callback
	 * @param autoLoadCard
	 */
	public final void login(Activity activity, AuthCallback callback,
			boolean autoLoadCard) {
		LoginReq loginReq;
		LogUtil.d("----Login start----");
		LogUtil.d("requestType：" + requestType);

		// Certificate login sends the stored voucher in place of a password. An empty name or
		// voucher reports 2010 through the callback and sends nothing.
		if (requestType == 2) { // 证书登陆
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(voucher)) {
				callback.onResult(2010, "", "",
						"", null);
				return;
			}
			loginReq = new LoginReq(2,
					userName, voucher, autoLoadCard);
		} else if (requestType == 1) { // 密码登陆
			// Password login reports 2002 through the callback, and sends nothing, when the name or
			// password is empty.
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				callback.onResult(2002, "", "",
						"", null);
				return;
			}
			// Only the password branch encrypts the password. Any other requestType passes
			// password through unchanged.
			loginReq = new LoginReq(1, userName,
					AesKeyCryptor.encodePwd(password), autoLoadCard);
		} else {
			loginReq = new LoginReq(requestType, userName, password,
					autoLoadCard);
		}

		if (isBind) {
			loginReq.IsBind = 1;
		}

		// The dialog is kept in a field because the handlers dismiss it through owner.dialog. A
		// new call replaces the reference, so only the latest dialog can be dismissed that way.
		dialog = new IPayLoadingDialog(activity);
		dialog.setMessage("正在登录爱贝账号...");
		dialog.show();
		HttpReqTask.getInstance().userAuth(loginReq,
				new LoginHandler(this, activity, callback), autoLoadCard);
	}

	/**
	 * 
	 * @Title: verifySmsCode
	 * @Description: 校验短信验证码
	 * @param activity
	 * @param callback
	 */
	public final void verifySmsCode(Activity activity, SmsCallback callback) {
		VerifyPhoneSmsCodeReq verify = new VerifyPhoneSmsCodeReq(userName,
				smsCode);
		dialog = new IPayLoadingDialog(activity);
		dialog.setMessage("正在验证短信验证码...");
		dialog.show();
		HttpReqTask.getInstance().verifyPhoneSmsCode(verify,
				new VerifySmsCodeHandler(this, callback));
	}

	/**
	 * 发送验证码
	 */
	public final void sendSmsCode2(Activity activity, SmsCallback callback) {
		// Marks the flow as registration before the code is requested.
		requestType = 3;
		SendSmsCodeReq req = new SendSmsCodeReq(userName);
		dialog = new IPayLoadingDialog(activity);
		dialog.setMessage("正在获取验证码...");
		dialog.show();
		HttpReqTask.getInstance().sendSmsCode(req, new SendSmsCodeHandler(this, callback));
	}

	
	/**
	 * 
	 * @Title: register
	 * @Description: 注册接口 register
	 * @param activity
	 * @param callback
	 */
	public final void register(Activity activity, AuthCallback callback) {
		requestType = 3;
		LogUtil.e("----Register start----");
		// A null callback stops registration before any request is made.
		if (callback == null) {
			LogUtil.e("_userReg's param listener is null.");
			return;
		} 
		// Empty credentials report 2002 and send nothing.
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			callback.onResult(2002, null, null, null, null);
			return;
		}
		RegisterReq req = new RegisterReq(userName,
				AesKeyCryptor.encodePwd(password), smsCode);
		if (isBind) {
			req.IsBind = 1;
		}
		
		dialog = new IPayLoadingDialog(activity);
		dialog.setMessage("正在注册新账号...");
		dialog.show();
		HttpReqTask.getInstance().userRegister(req,
				new RegisterHandler(this, activity, callback));
	}

	/**
	 * Callback that ignores every result, whether or not an activity was given.
	 */
	public static class NullAuthCallback implements AuthCallback {
		private Activity activity;

		public NullAuthCallback(Activity activity) {
			if (activity != null)
				this.activity = activity;
		}

		@Override
		public void onResult(int respCode, String userId, String userDC,
				String token, Response resp) {
			if (activity == null) {
				return;
			}
		}
	}

	/**
	 * On failure paths, and on a success reply without account info, the ids and token passed to
	 * onResult are empty strings or null, depending on the handler path.
	 */
	public interface AuthCallback {
		/**
		 * 
		 * @param respCode
		 *            服务器返回的状态码
		 * @param userId
		 *            用户爱贝账号Id
		 * @param userDC
		 *            数字证书
		 * @param token
		 *            用户登录凭证
		 * @param resp
		 */
		public void onResult(int respCode, String userId, String userDC,
				String token, Response resp);
	}

	/**
	 * Receives the server code and the SMS code for the SMS send and verify requests.
	 */
	public interface SmsCallback {
		public void onResult(int respCode, String smsCode);
	}

}
