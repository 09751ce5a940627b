/*
 * Walks the account screens against the stub backend, which setUp resets and tearDown lets settle.
 * The helpers type into fields, click, settle the AsyncTasks, and then read the latest toast or
 * the next started activity. The tests cover the Me tab logged out and in, login checks, a
 * third-party login answer, SMS registration, logout success and failure, network failure,
 * password reset, profile edits and the settings text pages. Static CommParam state such as the
 * cookie and the shared preferences carries from step to step within a test, so the order of calls
 * inside each test matters.
 */
package com.selvaren.mobile.yiyuanjingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.TestSupport;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.yiyuanjingxi.wxapi.WXEntryActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Me tab, log in, WeChat answer, register, reset password, profile, settings and log out (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Lets the tasks this test started finish here, so none answers into the next test. */
	@After
	public void tearDown() {
		TestSupport.settle();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and settles; returns the latest toast. */
	private static String click(Activity a, int id) {
		// Settling before reading matters: the toast appears when the request's task answers on
		// the main thread, so an earlier read would return the previous toast or null.
		a.findViewById(id).performClick();
		TestSupport.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String started(Activity a) {
		// Takes the next started intent off the shadow's queue, so each call consumes one start;
		// it throws NullPointerException if nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String logIn(String phone, String password) {
		// Builds a new login screen on each call, so no field state carries over; the result is
		// whatever toast the submit produced.
		MyselfLandActivity land = Robolectric.buildActivity(MyselfLandActivity.class).setup().get();
		type(land, R.id.edit_phone, phone);
		type(land, R.id.edit_password, password);
		return click(land, R.id.submit);
	}

	@Test
	public void meTabShowsLoggedOutThenUserAndOpensEachLink() {
		// Cleared so the later wait on FACE_IMG sees the portrait downloaded in this test, not one
		// left over from another.
		CommParam.FACE_IMG = null;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.tab_myself);
		// Without a session, the tab shows the logged-out layout, and its button opens the login
		// screen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.unland_layout).getVisibility());
		main.findViewById(R.id.btn_land).performClick();
		assertEquals(MyselfLandActivity.class.getName(), started(main));

		TestSupport.login();
		// Cycles the activity through pause and resume so it can pick up the login made on a
		// separate screen, then settles its requests.
		c.pause().resume();
		TestSupport.settle();
		click(main, R.id.tab_myself);
		assertEquals(View.VISIBLE, main.findViewById(R.id.land_layout).getVisibility());
		assertEquals("幸运星", text(main, R.id.myself_no));
		assertEquals("100.00", text(main, R.id.red_paper_text));
		// The unread-message count stored under msgno must be positive once the logged-in Me tab
		// has loaded.
		assertTrue(CommParam.SHAREDATA.getInt("msgno", 0) > 0);
		TestSupport.settle(() -> CommParam.FACE_IMG != null);
		assertEquals(48, CommParam.FACE_IMG.getWidth());
		// ids and screens are parallel arrays: a click on ids[i] must start screens[i], and both
		// the icon and the change-data image open MyselfDataActivity.
		int[] ids = { R.id.myself_icon, R.id.rechger, R.id.won_list, R.id.setting_img, R.id.change_data_img, R.id.recharge,
				R.id.rechage_list, R.id.qiangbao_list, R.id.my_show, R.id.add_my, R.id.message_my, R.id.kefu_layout };
		Class<?>[] screens = { MyselfDataActivity.class, MyselfRegisterActivity.class, MyselfWinListActivity.class,
				MyselfSettingActivity.class, MyselfDataActivity.class, MyselfRechargeActivity.class, MyselfRechargeListActivity.class,
				MyselfShopRecordActivity.class, MyselfShowActivity.class, MyselfAddressActivity.class, MyselfNewsActivity.class,
				CustomActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
		// Built directly rather than from the recorded intent, since the loop above only checked
		// which class was started.
		CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
		assertTrue(custom.findViewById(R.id.custom_info).isShown());
		assertTrue(text(custom, R.id.custom_info).contains("客服热线"));
		custom.findViewById(R.id.bg_back).performClick();
		assertTrue(custom.isFinishing());

		// After logging out and in as another user, the icon shows that user's own picture.
		MyselfSettingActivity set = Robolectric.buildActivity(MyselfSettingActivity.class).setup().get();
		// Logging out ends the first user's session before the second seeded user logs in.
		assertEquals("账号已退出", click(set, R.id.button_landout));
		assertEquals("登录成功", logIn("13900000000", "123456"));
		c.pause().resume();
		TestSupport.settle();
		click(main, R.id.tab_myself);
		AsyncImageLoader loader = new AsyncImageLoader(main);
		// Waits until the second user's portrait address is in the shared memory cache, then
		// checks that the icon shows that very Bitmap and not the first user's.
		TestSupport.settle(() -> loader.getBitmapFromMemory("http://shop.example/up/face/2.png") != null);
		ImageView icon = (ImageView) main.findViewById(R.id.myself_icon);
		assertSame(loader.getBitmapFromMemory("http://shop.example/up/face/2.png"), ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	@Test
	public void loginChecksEmptyFieldsAndPassword() {
		// An empty password is refused on the client, a wrong one by the server, and the right one
		// succeeds and sets the Login preference to 1.
		assertEquals("手机号和密码不能为空！", logIn("13800000000", ""));
		assertEquals("账户或密码错误", logIn("13800000000", "654321"));
		assertEquals("登录成功", logIn("13800000000", "123456"));
		assertEquals(1, CommParam.SHAREDATA.getInt("Login", 0));
	}

	@Test
	public void weChatAnswerLogsIn() {
		ActivityController<MyselfLandActivity> c = Robolectric.buildActivity(MyselfLandActivity.class).setup();
		// The client app is absent on the test JVM, so the button only toasts; the login answer is
		// then delivered as an intent to the entry activity.
		assertEquals("您还未安装微信客户端", click(c.get(), R.id.tv_weixinlg));
		// Behind the stand-in: WeChat answers with the user's profile.
		Intent answer = new Intent().putExtra("openid", "wx-openid-1").putExtra("nickname", "微信小王").putExtra("sex", "1")
				.putExtra("headimgurl", "");
		// The entry activity handles the extras, stores the openid and finishes at once; the login
		// screen completes the login with the server after it resumes.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		assertEquals("wx-openid-1", CommParam.SHAREDATA.getString("wx_openid", ""));
		c.pause().resume();
		TestSupport.settle();
		assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());
		assertFalse(CommParam.GetCookie().isEmpty());
	}

	@Test
	public void registerWithSmsCodeThenLogOutAndLogIn() {
		MyselfRegisterActivity reg = Robolectric.buildActivity(MyselfRegisterActivity.class).setup().get();
		// A ten-digit number fails the client check, the seeded number is refused by the server,
		// and a fresh number gets a code.
		type(reg, R.id.get_phone, "1361234567");
		assertEquals("请输入正确的手机号！", click(reg, R.id.send_code));
		type(reg, R.id.get_phone, "13800000000");
		assertEquals("号码不正确！", click(reg, R.id.send_code));
		type(reg, R.id.get_phone, "13612345678");
		assertEquals("验证码已发送", click(reg, R.id.send_code));
		// Submit checks one field at a time: an empty code, then a short password, then a wrong
		// code each give their own toast, before the real code from StubBackend.smsCode succeeds.
		assertEquals("请输入正确的验证码！", click(reg, R.id.submit));
		type(reg, R.id.identifying_code, "9x9x");
		assertEquals("密码不能少于6位！", click(reg, R.id.submit));
		type(reg, R.id.new_password, "abcdef");
		assertEquals("注册失败，请检查验证码", click(reg, R.id.submit));
		type(reg, R.id.identifying_code, StubBackend.smsCode("13612345678"));
		assertEquals("注册成功", click(reg, R.id.submit));
		assertTrue(reg.isFinishing());
		// Registration leaves the new user logged in, which is why the logout right after can
		// succeed.
		assertEquals(1, CommParam.SHAREDATA.getInt("Login", 0));

		MyselfSettingActivity set = Robolectric.buildActivity(MyselfSettingActivity.class).setup().get();
		assertEquals("账号已退出", click(set, R.id.button_landout));
		// Logout empties the cookie, so the login that follows starts without a session.
		assertEquals("", CommParam.GetCookie());
		assertEquals("登录成功", logIn("13612345678", "abcdef"));
	}

	@Test
	public void failedLogoutStaysOpen() {
		MyselfSettingActivity set = Robolectric.buildActivity(MyselfSettingActivity.class).setup().get();
		// Nobody is logged in during this test, so the server refuses the logout and the settings
		// screen stays open.
		assertEquals("退出失败", click(set, R.id.button_landout));
		assertFalse(set.isFinishing());
	}

	@Test
	public void networkFailureIsReported() {
		MyselfPasswordActivity pw = Robolectric.buildActivity(MyselfPasswordActivity.class).setup().get();
		MyselfSettingActivity set = Robolectric.buildActivity(MyselfSettingActivity.class).setup().get();
		MyselfNameActivity name = Robolectric.buildActivity(MyselfNameActivity.class).setup().get();
		type(pw, R.id.get_phone, "13800000000");
		// Set after the three screens are built, so their own start-up requests were still
		// answered; every later request gets 500 until the next setUp calls backend().
		TestSupport.offline();
		assertEquals("网络连接失败", click(pw, R.id.send_code));
		assertEquals("退出失败", click(set, R.id.button_landout));
		assertFalse(set.isFinishing());
		// Reset so the last check cannot pass on the failure toast left by the password screen.
		ShadowToast.reset();
		type(name, R.id.edit_name, "新昵称");
		assertEquals("网络连接失败", click(name, R.id.preserve));
		assertFalse(name.isFinishing());
	}

	@Test
	public void resetPasswordWithSmsCode() {
		MyselfPasswordActivity pw = Robolectric.buildActivity(MyselfPasswordActivity.class).setup().get();
		type(pw, R.id.get_phone, "13612345678");
		assertEquals("号码不正确！", click(pw, R.id.send_code));
		type(pw, R.id.get_phone, "13800000000");
		// Sends a reset code for the seeded user; its value is read back from StubBackend further
		// down.
		click(pw, R.id.send_code);
		type(pw, R.id.identifying_code, "9x9x");
		type(pw, R.id.new_password, "newpass");
		// A wrong code is refused, and the screen stays open for another try.
		assertEquals("更改密码失败", click(pw, R.id.submit));
		assertFalse(pw.isFinishing());
		type(pw, R.id.identifying_code, StubBackend.smsCode("13800000000"));
		click(pw, R.id.submit);
		assertTrue(pw.isFinishing());
		// The old password no longer works, which shows the reset reached the server.
		assertEquals("账户或密码错误", logIn("13800000000", "123456"));
		assertEquals("登录成功", logIn("13800000000", "newpass"));
	}

	@Test
	public void nicknameEditedIsSeenOnMeTab() {
		// Opened with no session, the profile request fails, so the screen toasts and finishes
		// itself.
		MyselfDataActivity out = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		TestSupport.settle();
		assertEquals("获取用户信息失败。请登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(out.isFinishing());

		TestSupport.login();
		MyselfDataActivity data = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		TestSupport.settle();
		assertEquals("13800000000", text(data, R.id.data_phone));
		data.findViewById(R.id.data_name_layout).performClick();
		// The name screen is started for a result, so the test builds it from the recorded intent
		// and hands its result code and intent back to the profile screen by hand.
		Intent request = shadowOf(data).getNextStartedActivityForResult().intent;
		MyselfNameActivity name = Robolectric.buildActivity(MyselfNameActivity.class, request).setup().get();
		type(name, R.id.edit_name, "新昵称");
		name.findViewById(R.id.preserve).performClick();
		// Saving is asynchronous; waiting for the screen to finish means the server accepted the
		// name and the result was set.
		TestSupport.settle(name::isFinishing);
		shadowOf(data).receiveResult(request, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("新昵称", text(data, R.id.data_name));

		// A new MainActivity shows the edited nickname, so the change reached the data the Me tab
		// reads.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_myself);
		assertEquals("新昵称", text(main, R.id.myself_no));
	}

	/** Profile changes the server refuses (an empty nickname, an avatar after the session ended) are not shown as saved. */
	@Test
	public void refusedProfileChangesAreNotShownAsSaved() throws Exception {
		TestSupport.login();
		MyselfDataActivity data = Robolectric.buildActivity(MyselfDataActivity.class).setup().get();
		TestSupport.settle();
		data.findViewById(R.id.data_name_layout).performClick();
		MyselfNameActivity name = Robolectric.buildActivity(MyselfNameActivity.class, shadowOf(data).getNextStartedActivityForResult().intent).setup().get();
		// An empty nickname is refused, so the screen toasts and stays open; a non-empty one then
		// saves and closes it.
		type(name, R.id.edit_name, "");
		name.findViewById(R.id.preserve).performClick();
		TestSupport.settle();
		assertFalse(name.isFinishing());
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		type(name, R.id.edit_name, "再试一次");
		name.findViewById(R.id.preserve).performClick();
		TestSupport.settle();
		assertTrue(name.isFinishing());

		// Ends the session directly on the server while the app still holds its cookie, so the
		// avatar upload below is sent with a cookie the server no longer accepts.
		RequestByPost.postDate("http://shop-api.example/api.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "Login"),
				new BasicNameValuePair("a", "logout"), new BasicNameValuePair("cookie", CommParam.GetCookie())));
		data.findViewById(R.id.data_icon).performClick();
		Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
		Uri image = Uri.parse("content://media/external/images/media/1");
		// The picked image URI is backed by the placeholder file's bytes, read from a path
		// relative to the working directory.
		shadowOf(data.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/placeholder.png"))));
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		TestSupport.settle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenEachTextPage() {
		MyselfSettingActivity set = Robolectric.buildActivity(MyselfSettingActivity.class).setup().get();
		int[] ids = { R.id.user_layout, R.id.wenti_layout, R.id.guize_layout, R.id.zhinan_layout };
		// Each page's text must start with the expected title; the last entry's empty prefix
		// accepts any start, leaving only the check for more than 20 characters.
		String[] titles = { "用户协议", "常见问题", "规则说明", "" };
		for (int i = 0; i < ids.length; i++) {
			set.findViewById(ids[i]).performClick();
			Intent page = shadowOf(set).getNextStartedActivity();
			Activity a = Robolectric.buildActivity(pageClass(page), page).setup().get();
			assertTrue(text(a, R.id.user_agree_info).length() > 20);
			assertTrue(text(a, R.id.user_agree_info).startsWith(titles[i]));
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> pageClass(Intent page) {
		try {
			// A class named by the intent that is not on the classpath is turned into an
			// AssertionError, so the test fails without having to declare a checked exception.
			return (Class<? extends Activity>) Class.forName(page.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
