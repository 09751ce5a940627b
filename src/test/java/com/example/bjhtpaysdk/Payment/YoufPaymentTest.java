/*
 * Robolectric tests for the payment SDK. setUp starts the local PayServer, gives the app merchant
 * metadata and binds a new YoufPayment to a fresh host activity. pay builds an order and records
 * each result as its code followed by its message, so assertions compare strings such as
 * "10金额不正确". payPage drives a valid order to the started YoufPayActivity, which most tests then
 * inspect or click through.
 */
package com.example.bjhtpaysdk.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;
import com.example.bjhtpaysdk.PaymentType.WebPay;
import com.selvaren.mobile.TestSupport;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubpay.PayServer;

/** The payment SDK from behind its merchant check: each test configures its own appId and appKey. */
@RunWith(RobolectricTestRunner.class)
public class YoufPaymentTest {
	private final List<String> results = new ArrayList<>();
	private Activity host;
	private int type = YoufPayment.AUTOMATIC;

	@Before
	public void setUp() throws Exception {
		PayServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Bundle merchant = new Bundle();
		merchant.putString("YOUF_APPID", "test-app");
		merchant.putString("YOUF_APPKEY", "test-key");
		// The SDK reads YOUF_APPID and YOUF_APPKEY from the application metadata, so the metadata
		// is set before YoufPayment is created.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = merchant;
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The SDK keeps one YoufPayment for the process; each test has a new Application to bind it to.
		YoufPayment.activity = host;
		new YoufPayment();
	}

	private void pay(String goodsNum, String goodsPrice, String price, String describe) {
		YouFOrderInfo order = new YouFOrderInfo();
		order.orderId = "R1";
		order.goodsNum = goodsNum;
		order.goodsPrice = goodsPrice;
		order.price = price;
		order.goodsName = "充值";
		order.describe = describe;
		// The listener collects results in call order; type is AUTOMATIC unless a test changes it
		// before paying.
		YoufPayment.getInstance(host).Pay(order, r -> results.add(r.getResultCode() + r.getCodeInfo()), type);
	}

	private YoufPayActivity payPage() {
		// A count of 2 at 5 each makes 10, which matches the price, so this order passes the
		// amount check and the SDK starts its pay page.
		pay("2", "5", "10", "充值10元");
		return Robolectric.buildActivity(YoufPayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	@Test
	public void incompleteOrWrongAmountOrdersReportCodes4And10() {
		// An empty describe gives code 4, while 2 at 5 each against a price of 11 and a
		// non-numeric count both give code 10.
		pay("1", "10", "10", "");
		pay("2", "5", "11", "充值11元");
		pay("x", "5", "10", "充值10元");
		assertEquals(Arrays.asList("4参数不完整，部分参数不为空", "10金额不正确", "10金额不正确"), results);
	}

	@Test
	public void payTypePageOrdersThroughTheServerAndAlipayAnswersUnpaid() {
		YoufPayActivity page = payPage();
		ListView list = page.findViewById(R.id.htpay_list_paytype);
		// WeChat is not installed (stand-in): Alipay, JD Pay and UnionPay are listed.
		assertEquals(3, list.getAdapter().getCount());
		// Clicking the first row starts a server order, and settle waits until the listener has
		// received a result.
		list.getAdapter().getView(0, null, list).performClick();
		TestSupport.settle(() -> !results.isEmpty());
		assertEquals(Arrays.asList("9支付失败"), results);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aGivenOperatorTypeOpensThePayTypePageWithItsChannels() {
		// China Mobile: its WebpageGame channel is listed before Alipay, JD Pay and UnionPay.
		type = 1;
		ListView list = payPage().findViewById(R.id.htpay_list_paytype);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void failedOrUnreadableServerAnswersReachTheListener() {
		YoufPayActivity page = payPage();
		// Pointing the static callback at the page's payUi routes each callback below to the
		// recorded listener.
		YoufPayment.callback = page.payUi;
		// A ret of 2 from order creation reports a duplicate order and finishes the page.
		new OrderCreateCallback("4").onResult("{\"ret\":2}");
		assertTrue(page.isFinishing());
		YoufPayment.updatePayType("{\"ret\":7}", "4");
		// An unparsable reply is reported in the same way as ret 7.
		YoufPayment.updatePayType("<html></html>", "4");
		new OrderQueryCallback().onResult(null);
		new PaymentQueryCallback().onResult("{}");
		assertEquals(Arrays.asList("2订单号重复", "7更改支付类型失败", "7更改支付类型失败", "9支付失败", "9支付失败"), results);
		new SmsResendResultCallback().onResult(null);
		assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void operatorsWithoutEnabledChannelsKeepTheRestOfTheConfig() {
		// An operator with no enabled channel must not stop the rest of the config from being
		// saved, so the disabled third-party channel ends up stored as enable=false.
		PaymentConfig.saveXmlConfig("<Config><Operator><mobile enable=\"true\"><Channel name=\"WebpageGame\" enable=\"false\" />"
				+ "</mobile><unicom enable=\"true\" /><telecom enable=\"true\" /></Operator>"
				+ "<ThirdParties><Channel name=\"JDpay\" enable=\"false\" /></ThirdParties></Config>", host);
		assertEquals("false", host.getSharedPreferences("jdpay", 0).getString("enable", ""));
	}

	@Test
	public void phoneFormCountsDownAndOpensTheWebPayPage() throws Exception {
		// No SIM: no operator channel is usable, so the China Mobile phone form is shown.
		YoufPayActivity page = payPage();
		assertEquals(View.VISIBLE, page.findViewById(R.id.htpay_layout_phone).getVisibility());
		((EditText) page.findViewById(R.id.htpay_edit_phone)).setText("13800000000");
		Button code = page.findViewById(R.id.pay_get_mobile_key);
		code.performClick();
		assertFalse(code.isEnabled());
		TestSupport.settle(() -> code.getText().toString().startsWith("还剩"));
		// The first countdown thread is kept so the test can check that cancelling stops it.
		Thread first = page.countdownThread;
		page.findViewById(R.id.pay_back_cancel).performClick();
		assertTrue(code.isEnabled());
		// A new request right after cancelling counts down alone.
		((EditText) page.findViewById(R.id.htpay_edit_phone)).setText("13800000000");
		code.performClick();
		// Waits up to 1.5 s; the first thread must have ended, so that two countdowns never update
		// the same button.
		first.join(1500);
		assertFalse(first.isAlive());
		page.findViewById(R.id.pay_back_cancel).performClick();
		page.findViewById(R.id.pay_back_enter).performClick();
		TestSupport.settle(() -> page.isFinishing());
		Intent web = shadowOf(host).getNextStartedActivity();
		assertEquals(WebPay.class.getName(), web.getComponent().getClassName());
		// The web pay URL carries the server order id, which is Y followed by digits.
		assertTrue(web.getStringExtra("url").matches("http://pay.example:8086/webPay\\?orderid=Y\\d+"));
		// Opening the web page reports nothing to the listener.
		assertEquals(0, results.size());
	}
}
