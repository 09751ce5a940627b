/*
 * Robolectric tests for AuthManager's SMS, registration and login jobs, each run on the shared
 * singleton with a fresh user name from setUp. Each AuthCallback reply is kept as an array of
 * code, user id, voucher, token and response, and each SMS reply as a "code:smsCode" string. The
 * issued SMS code is not returned to the caller, so sendCode captures standard output during the
 * send and keeps what follows the last ": ". register chains sendCode with a registration, so
 * later tests start from an existing account.
 */
package com.fentenix.account.channel.ipay.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.account.channel.ipay.IpayAccountApi;
import com.fentenix.account.channel.ipay.auth.AuthManager.AuthCallback;
import com.fentenix.account.channel.ipay.auth.AuthManager.SmsCallback;
import com.fentenix.account.channel.ipay.response.LoginResponse;
import com.fentenix.account.channel.ipay.response.RegisterResponse;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account SDK's jobs through AuthManager, against the account stand-in (HttpReqTask). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {
	private final AuthManager auth = AuthManager.getInstance();
	private final List<Object[]> results = new ArrayList<>();
	private final AuthCallback callback = (code, userId, dc, token, resp) -> results.add(new Object[] { code, userId, dc, token, resp });
	private final List<String> sms = new ArrayList<>();
	private final SmsCallback smsCallback = (code, smsCode) -> sms.add(code + ":" + smsCode);
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// nanoTime modulo 10^8 adds up to eight digits after 139, so each test registers a new
		// name, such as 13912345678.
		auth.userName = "139" + System.nanoTime() % 100000000;
		auth.password = "secret1";
		auth.voucher = "";
		auth.smsCode = "";
		auth.isBind = false;
	}

	/** Sends a code for auth.userName and returns the one the stand-in wrote to its log. */
	private String sendCode() {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			auth.sendSmsCode2(activity, smsCallback);
		} finally {
			// Standard output is restored even if sending throws.
			System.setOut(out);
		}
		// Keeps only the text after the last ": " on the trimmed output; for example, "code:
		// 123456" gives "123456".
		return log.toString().trim().replaceAll(".*: ", "");
	}

	private Object[] register() {
		auth.smsCode = sendCode();
		auth.register(activity, callback);
		return last();
	}

	private Object[] last() {
		return results.get(results.size() - 1);
	}

	private SharedPreferences cache() {
		return activity.getSharedPreferences(AccountCacheHelper.PREFS, Context.MODE_PRIVATE);
	}

	@Test
	public void sendAndVerifySmsCode() {
		String code = sendCode();
		// Picks a code that is sure to differ from the issued one.
		String wrong = code.equals("000000") ? "111111" : "000000";
		auth.smsCode = wrong;
		auth.verifySmsCode(activity, smsCallback);
		auth.smsCode = code;
		auth.verifySmsCode(activity, smsCallback);
		// Sending reports 0 with no code, a wrong code gives 3004 with the code tried, and the
		// right code gives 0 with that code.
		assertEquals(List.of("0:", "3004:" + wrong, "0:" + code), sms);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerNeedsTheIssuedSmsCode() {
		// auth.smsCode is "wrong" when the registration below runs, although a real code is
		// issued, so registration fails with 3004.
		auth.smsCode = "wrong";
		sendCode();
		auth.register(activity, callback);
		assertEquals(3004, last()[0]);
		assertTrue(last()[4] instanceof RegisterResponse);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		Object[] r = register();
		assertEquals(0, r[0]);
		assertEquals(auth.userName, r[1]);
		assertEquals(IpayAccountApi.mToken, r[3]);
		assertEquals(auth.userName, IpayAccountApi.mUserName);
		// Registration stores the voucher in the account cache under the user name.
		assertEquals(r[2], cache().getString(auth.userName, null));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginByPasswordReplacesTheCachedAccounts() {
		String voucher = (String) register()[2];
		// An extra cached account is added so the test can show that a password login removes it.
		cache().edit().putString("other", "dc").apply();
		// requestType 1 logs in by password, while the next test uses requestType 2 to log in with
		// the voucher.
		auth.requestType = 1;
		auth.login(activity, callback, false);
		Object[] r = last();
		assertEquals(0, r[0]);
		assertEquals(auth.userName, r[1]);
		assertEquals(voucher, r[2]);
		assertEquals(IpayAccountApi.mToken, r[3]);
		assertTrue(r[4] instanceof LoginResponse);
		assertEquals(voucher, cache().getString(auth.userName, null));
		assertFalse(cache().contains("other"));
	}

	@Test
	public void loginByCertificateAndWrongPassword() {
		auth.voucher = (String) register()[2];
		auth.requestType = 2;
		auth.login(activity, callback, true);
		assertEquals(0, last()[0]);
		assertEquals(auth.voucher, last()[2]);

		auth.requestType = 1;
		auth.password = "wrong";
		auth.login(activity, callback, false);
		assertEquals(3002, last()[0]);
		assertNull(last()[4]);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingCredentialsReportTheirCodeAndSendNothing() {
		auth.userName = "";
		auth.requestType = 1;
		auth.login(activity, callback, false);
		auth.requestType = 0;
		auth.login(activity, callback, false);
		auth.requestType = 2;
		auth.userName = "nobody";
		auth.login(activity, callback, false);
		auth.password = "";
		auth.register(activity, callback);
		// In order: an empty user name gives 2002, requestType 0 gives 3001 from the server's
		// error reply, an unknown user logging in by voucher gives 2010, and registering with an
		// empty password gives 2002.
		assertEquals(List.of(2002, 3001, 2010, 2002), results.stream().map(r -> r[0]).toList());
		// 3001 is the stand-in's error reply (onError): its message is shown and handed on.
		assertEquals("缺少用户名", ((RegisterResponse) results.get(1)[4]).getmHeader().ErrMsg);
	}

	@Test
	public void undecodableErrorReplyFallsBackToTheNetworkMessage() {
		// A null error body shows the network message from resources and reports -1.
		new LoginHandler(auth, activity, callback).onError(null);
		assertEquals(activity.getString(R.string.ipay_network_unconnent), ShadowToast.getTextOfLatestToast());
		new RegisterHandler(auth, activity, callback).onError(new JSONObject());
		new LoginHandler(auth, activity, callback).onPostExeute(null);
		assertEquals(List.of(-1, -1, -1), results.stream().map(r -> r[0]).toList());
	}

	@Test
	public void successReplyWithoutAccountInfoIsReported() throws Exception {
		// A RetCode 0 reply without account fields still reaches the callback as 0, and a register
		// reply with 3112 passes that code on; the last reply carries an empty user id.
		new LoginHandler(auth, activity, callback).onPostExeute(new JSONObject("{\"Header\":{\"RetCode\":0}}"));
		new RegisterHandler(auth, activity, callback).onPostExeute(new JSONObject("{\"Header\":{\"RetCode\":3112}}"));
		assertEquals(List.of(0, 3112), results.stream().map(r -> r[0]).toList());
		assertEquals("", last()[1]);
	}
}
