package com.fentenix.example;

import android.app.Activity;
import android.app.Application;

import com.fentenix.account.channel.ipay.auth.AuthManager;
import com.fentenix.account.channel.ipay.auth.AuthManager.AuthCallback;
import com.fentenix.account.channel.ipay.auth.AuthManager.SmsCallback;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Example of the account SDK against its server stand-in (stubs/java/.../HttpReqTask): sends and
 * verifies an SMS code, registers, logs in by password, tries a wrong password, and prints what each
 * callback received. Not a test (the normal run skips it); run it with
 * mvn -q test -Dtest=AuthExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SmsCallback sms = (code, smsCode) -> System.out.println("  SmsCallback: respCode=" + code + " smsCode=" + smsCode);
		AuthCallback cb = (code, userId, userDC, token, resp) -> System.out.println("  AuthCallback: respCode=" + code
				+ " userId=" + userId + " userDC=" + userDC + " token=" + token + (code == 0 ? "" : " toast=" + ShadowToast.getTextOfLatestToast()));
		AuthManager auth = AuthManager.getInstance();
		auth.userName = "13800138000";
		auth.password = "abc123";

		System.out.println("send an SMS code:");
		// sendSmsCode2 reports the code only on standard output, so the output is captured while
		// it runs and echoed afterwards.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		auth.sendSmsCode2(activity, sms);
		// Restore System.out before printing the log, or the log would be written into itself.
		System.setOut(out);
		System.out.print(log);
		// Takes the digits after "SMS code for <name>: ". If no such line exists, replaceAll
		// leaves the whole log, and that text is then sent as the code.
		auth.smsCode = log.toString().replaceAll("(?s).*SMS code for \\S+: (\\d+).*", "$1");

		System.out.println("verify the code " + auth.smsCode + ":");
		auth.verifySmsCode(activity, sms);
		System.out.println("register " + auth.userName + ":");
		auth.register(activity, cb);
		System.out.println("log in by password:");
		auth.requestType = 1;
		auth.login(activity, cb, false);
		System.out.println("log in with a wrong password:");
		// One character off the registered password, so this login is meant to be refused.
		auth.password = "abc124";
		auth.login(activity, cb, false);
	}
}
