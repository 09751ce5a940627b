package com.selvaren.mobile.yiyuanjingxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvaren.mobile.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Recharge through the payment SDK, and the recharge records (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	/** Lets the tasks this test started finish here, so none answers into the next test. */
	@After
	public void tearDown() {
		TestSupport.settle();
	}

	/** Clicks the view and opens the screen it starts. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// Robolectric only records the start and this takes it off the queue. If the click started
		// nothing, the intent is null and the next line throws NullPointerException instead of
		// failing the assert.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the recorded intent so it receives the extras the click put
		// there.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void recharge10EndsAtTheSdkMerchantCheckAndTheRecordsShowTheUnpaidOrder() {
		TestSupport.backend();
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_myself).performClick();
		TestSupport.settle();
		Activity recharge = open(main, R.id.recharge, MyselfRechargeActivity.class);
		recharge.findViewById(R.id.recharge_10).performClick();
		recharge.findViewById(R.id.recharge_submit).performClick();
		TestSupport.settle();
		// No appId or appKey is configured: the SDK refuses before any payment.
		assertEquals("请先配置AndroidManifest.xml", ShadowToast.getTextOfLatestToast());

		Activity records = open(main, R.id.rechage_list, MyselfRechargeListActivity.class);
		TestSupport.settle();
		ListView list = records.findViewById(R.id.recharge_list);
		// The order exists before the SDK refuses, so the records hold exactly one order, still
		// unpaid.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("支付未完成", ((TextView) row.findViewById(R.id.pay_succ)).getText().toString());

		// Only a test's own call pays the order; the records then show it paid.
		StubBackend.markPaid(((TextView) row.findViewById(R.id.order_code)).getText().toString().substring("订单号:".length()));
		// A new records screen is built so the list is fetched again after the order is marked
		// paid.
		records = open(main, R.id.rechage_list, MyselfRechargeListActivity.class);
		TestSupport.settle();
		list = records.findViewById(R.id.recharge_list);
		row = list.getAdapter().getView(0, null, list);
		assertEquals("支付成功", ((TextView) row.findViewById(R.id.pay_succ)).getText().toString());
	}

	@Test
	public void emptyAmountGetsItsMessage() {
		MyselfRechargeActivity recharge = Robolectric.buildActivity(MyselfRechargeActivity.class).setup().get();
		// No amount is chosen. The message is asserted without settle(), so it must come from a
		// check made before any request.
		recharge.findViewById(R.id.recharge_submit).performClick();
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
	}
}
