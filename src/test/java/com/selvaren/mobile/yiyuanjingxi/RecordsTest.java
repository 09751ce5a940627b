/*
 * Robolectric tests of the signed-in user's record screens: purchases and their codes, won prizes
 * through claim, delivery, receipt and show, addresses, messages and notices. Each test starts
 * from setUp's backend and login, sometimes buys shares first through the same services the app
 * uses, then opens activities, clicks views and checks toasts, started intents and list rows.
 * Nearly every step ends in TestSupport.settle so async tasks have answered before anything is
 * read. StubBackend.skip is called before the checks that expect drawn periods and later delivery
 * states.
 */
package com.selvaren.mobile.yiyuanjingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvaren.mobile.TestSupport;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ShopBuyEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.services.UserAcynService;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** My purchases and codes, wins (claim, express, receipt, show), my shows, addresses, messages and notices (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * Ignores every callback, because buy only needs the purchase to reach the backend; the tests
	 * read the results back through the screens.
	 */
	private static final OnAsyncCompletionListener NONE = new OnAsyncCompletionListener() {
		public void onProgressUpdate(Object o) {
		}

		public void onPostExecute(Object o) {
		}

		public void onExecuteError(Object o) {
		}
	};

	@Before
	public void setUp() {
		// The backend is prepared before login, and the login leaves the cookie that buy reads
		// through CommParam.GetCookie().
		TestSupport.backend();
		TestSupport.login();
	}

	/** Lets the tasks this test started finish here, so none answers into the next test. */
	@After
	public void tearDown() {
		TestSupport.settle();
	}

	/** Buys nums shares of goods 2 (充电宝) through the cart and settles them from the balance. */
	private static void buy(int nums) {
		ShopCartEntity cart = new ShopCartEntity();
		cart.setListener(NONE);
		cart.setCookie(CommParam.GetCookie());
		cart.setGoodsid("2");
		cart.setNums(nums);
		// Both services get the same cart entity, and each is settled before the next runs, so the
		// settle step never starts before the cart call has finished.
		new UserAcynService(cart, 11).execute();
		TestSupport.settle();
		new PeriodsAcynService(cart, 8).execute();
		TestSupport.settle();
	}

	/** Period 1's last share, then all 99 of period 2: the user is period 2's only buyer. */
	private static void buyGoods2Out() {
		buy(1);
		buy(99);
	}

	/**
	 * setup() runs the activity through create, start and resume, and settle lets the loads
	 * started there finish before the test reads the screen.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestSupport.settle();
		return a;
	}

	/**
	 * Robolectric removes the intent from the shadow's queue, so a second call returns the next
	 * started activity or null.
	 */
	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * ShadowToast keeps the latest toast, so if the click shows none this returns whatever an
	 * earlier step showed.
	 */
	private static String click(View v) {
		v.performClick();
		TestSupport.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A list with header views wraps its adapter, so unwrapping makes index 0 the first data row
	 * instead of the header.
	 */
	private static Adapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	/**
	 * convertView is null, so each call inflates a fresh row from the adapter's current data, and
	 * a row read before a reload does not change after it.
	 */
	private static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** Pulls the list down past its header row and lets go; returns the header's text once the list has settled. */
	private static String pull(ListView list) {
		// Down at y 10 and up at y 410 is a 400-pixel drag; the timestamps 0, 10 and 20 keep the
		// three events in order.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 410, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 410, 0));
		TestSupport.settle();
		// Uses the wrapped adapter on purpose, because position 0 there is the header row, whose
		// view is a TextView.
		return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void undrawnThenDrawnRecordsWithMyCodesPageByPage() {
		buyGoods2Out();
		MyselfShopRecordActivity rec = open(MyselfShopRecordActivity.class, null);
		ListView list = rec.findViewById(R.id.draw_list);
		// After buyGoods2Out the undrawn list shows five records, and period 2 of goods 2 comes
		// first.
		assertEquals(5, rows(list).getCount());
		assertEquals("（第2期）充电宝 10000毫安", text(row(list, 0), R.id.goods_title));
		// An undrawn period shows this text in place of a winning code.
		assertEquals("揭晓中...", text(row(list, 0), R.id.tv_wincode));
		row(list, 0).findViewById(R.id.the_cart_img).performClick();
		assertEquals("2", started(rec).getStringExtra("goodsid"));
		TestSupport.settle();
		// Row 0's view is reused as convertView for row 1 after row 1's image URL changes, so the
		// bitmap must be replaced and not carried over from row 0.
		View recycled = row(list, 0);
		Bitmap first = ((BitmapDrawable) ((ImageView) recycled.findViewById(R.id.the_cart_img)).getDrawable()).getBitmap();
		ShopBuyEntity other = (ShopBuyEntity) rows(list).getItem(1);
		other.setImage(other.getImage() + "?new");
		rows(list).getView(1, recycled, list);
		assertNotSame(first, ((BitmapDrawable) ((ImageView) recycled.findViewById(R.id.the_cart_img)).getDrawable()).getBitmap());
		final boolean[] redrawn = {false};
		// The observer fires when the adapter calls notifyDataSetChanged, and settle runs until
		// that has happened.
		rows(list).registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				redrawn[0] = true;
			}
		});
		TestSupport.settle(() -> redrawn[0]);

		StubBackend.skip(31);
		// The draw tab is expected to turn the undraw tab's text black and to show three drawn
		// records.
		click(rec.findViewById(R.id.draw));
		assertEquals(rec.getColor(R.color.tex_black), ((TextView) rec.findViewById(R.id.undraw)).getCurrentTextColor());
		list = rec.findViewById(R.id.draw_list);
		assertEquals(3, rows(list).getCount());
		assertEquals("幸运星", text(row(list, 0), R.id.tv_huojiangzhe_nn));
		assertEquals("（第2期）水晶项链", text(row(list, 2), R.id.goods_title));
		row(list, 2).findViewById(R.id.tv_showcode).performClick();
		BuyNumberActivity codes = open(BuyNumberActivity.class, started(rec));
		assertEquals("本期参与399人次", text(codes, R.id.tv_num));
		TextView more = codes.findViewById(R.id.btn_number);
		// The codes come 100 per page, so 399 codes give 100, 200, 300 and then 399 after pages 1
		// to 4. The fourth click finds nothing left.
		for (int page = 1; page <= 4; page++) {
			assertEquals(Math.min(399, page * 100), text(codes, R.id.tv_codes).split(",").length);
			click(more);
		}
		assertEquals("没有更多的号码了", more.getText().toString());
		// Going back to the undraw tab must again show three rows in the list.
		click(rec.findViewById(R.id.undraw));
		assertEquals(3, rows((ListView) rec.findViewById(R.id.draw_list)).getCount());
	}

	@Test
	public void wonPrizeIsClaimedTrackedReceivedAndShownInMyShows() {
		buyGoods2Out();
		StubBackend.skip(31);
		// The controller is kept so that pause().resume() can make the win list reload after each
		// step elsewhere.
		ActivityController<MyselfWinListActivity> wc = Robolectric.buildActivity(MyselfWinListActivity.class).setup();
		MyselfWinListActivity wins = wc.get();
		TestSupport.settle();
		ListView list = wins.findViewById(R.id.won_list);
		assertEquals("(第2期）充电宝 10000毫安", text(row(list, 0), R.id.title_text));
		View unclaimed = row(list, 0);
		// The claim button's text follows the prize: 领奖, then 待发货 after the claim, 确认到货 once
		// shipped, and 已领奖 after receipt.
		assertEquals("领奖", text(unclaimed, R.id.get_won_img));
		row(list, 0).findViewById(R.id.get_won_img).performClick();
		Myself06Activity claim = open(Myself06Activity.class, started(wins));
		ListView addrs = claim.findViewById(R.id.listView1);
		// Choosing an address sends the claim, and the claim screen then closes itself.
		addrs.performItemClick(row(addrs, 0), 0, 0);
		TestSupport.settle();
		assertEquals("领奖成功，请耐心等待我们工作人员发货", ShadowToast.getTextOfLatestToast());
		assertTrue(claim.isFinishing());
		wc.pause().resume();
		TestSupport.settle();
		assertEquals("待发货", text(row(list, 0), R.id.get_won_img));

		// A further skip moves the prize to the shipped state, so the next reload offers the
		// express number and 确认到货.
		StubBackend.skip(61);
		wc.pause().resume();
		TestSupport.settle();
		assertEquals("确认到货", text(row(list, 0), R.id.get_won_img));
		// The row inflated while the prize was unclaimed is reused here; the express number must
		// become visible on it.
		assertEquals(View.VISIBLE, rows(list).getView(0, unclaimed, list).findViewById(R.id.tv_exp_no).getVisibility());
		row(list, 0).findViewById(R.id.tv_exp_show).performClick();
		Intent express = started(wins);
		Myself07Activity track = open(Myself07Activity.class, express);
		assertEquals(express.getStringExtra("expressNo"), text(track, R.id.tv_express_no));
		// The tracking page must be loaded for the same express number the intent carried.
		assertTrue(shadowOf((WebView) track.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("postid=" + express.getStringExtra("expressNo") + "#input"));
		assertEquals("收货成功！", click(row(list, 0).findViewById(R.id.get_won_img)));

		wc.pause().resume();
		TestSupport.settle();
		assertEquals("已领奖", text(row(list, 0), R.id.get_won_img));
		// The public show list is opened before the show is posted, so the pull below must bring
		// the new show in.
		ListView everyone = open(MyselfShowActivity.class, null).findViewById(R.id.show_shopping_list);
		row(list, 0).findViewById(R.id.get_show_img).performClick();
		AddShowActivity show = open(AddShowActivity.class, started(wins));
		// Submitting with an empty title and content fails and leaves the screen open.
		assertEquals("晒单失败，请重试", click(show.findViewById(R.id.submit)));
		((TextView) show.findViewById(R.id.edit_title)).setText("充电宝到了");
		((TextView) show.findViewById(R.id.edit_content)).setText("一元就中了");
		assertEquals("晒单成功！", click(show.findViewById(R.id.submit)));
		assertTrue(show.isFinishing());
		wc.pause().resume();
		TestSupport.settle();
		assertEquals("已晒单", text(row(list, 0), R.id.get_show_img));
		// Once shown, the button only answers with a toast.
		assertEquals("已经晒过单啦！", click(row(list, 0).findViewById(R.id.get_show_img)));

		pull(everyone);
		// Child 0 is the pull header, so the new show is child 1.
		assertEquals("充电宝到了", text(everyone.getChildAt(1), R.id.text_comment));

		CommParam.MAIN_PAGE = 4;
		open(MainActivity.class, null);
		MyselfShowActivity mine = open(MyselfShowActivity.class, null);
		ListView shows = mine.findViewById(R.id.show_shopping_list);
		assertEquals(1, rows(shows).getCount());
		// Position 1 because the list's header takes position 0.
		shows.performItemClick(null, 1, 0);
		assertEquals("充电宝到了", started(mine).getStringExtra("title"));
	}

	@Test
	public void addressesAddEditDefaultDeleteAndTheEmptyCases() {
		MyselfAddressActivity addr = open(MyselfAddressActivity.class, null);
		ListView list = addr.findViewById(R.id.list_addr);
		// The backend already holds one address before the test adds any.
		assertEquals(1, list.getAdapter().getCount());
		addr.findViewById(R.id.jia_img).performClick();
		MyselfAddAddressActivity form = open(MyselfAddAddressActivity.class, started(addr));
		// An empty form is refused and the screen stays open.
		assertEquals("发布地址失败，请重试", click(form.findViewById(R.id.submit)));
		assertFalse(form.isFinishing());
		((TextView) form.findViewById(R.id.edited_name)).setText("李雷");
		((TextView) form.findViewById(R.id.edited_phone)).setText("13811112222");
		((TextView) form.findViewById(R.id.edit_address)).setText("广州市天河路9号");
		assertEquals("发布地址成功！", click(form.findViewById(R.id.submit)));
		assertTrue(form.isFinishing());

		addr = open(MyselfAddressActivity.class, null);
		list = addr.findViewById(R.id.list_addr);
		assertEquals("李雷", text(row(list, 1), R.id.tex_name));
		row(list, 1).findViewById(R.id.btn_bianji).performClick();
		form = open(MyselfAddAddressActivity.class, started(addr));
		assertEquals("广州市天河路9号", text(form, R.id.edit_address));
		((TextView) form.findViewById(R.id.edit_address)).setText("广州市天河路10号");
		assertEquals("发布地址成功！", click(form.findViewById(R.id.submit)));
		// The row views from before the edit are still usable for setting the default.
		assertEquals("设置默认成功！", click(row(list, 1).findViewById(R.id.btn_moren)));

		addr = open(MyselfAddressActivity.class, null);
		list = addr.findViewById(R.id.list_addr);
		assertEquals("广州市天河路10号", text(row(list, 1), R.id.tex_address));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tex_moren).getVisibility());
		// Only the default address shows the marker, and the other row keeps its space as
		// INVISIBLE.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tex_moren).getVisibility());
		row(list, 0).findViewById(R.id.btn_shanchu).performClick();
		// Both addresses are deleted, and the adapter is empty after the second delete.
		assertEquals("删除地址成功！", click(row(list, 1).findViewById(R.id.btn_shanchu)));
		assertEquals(0, list.getAdapter().getCount());

		addr = open(MyselfAddressActivity.class, null);
		// With no addresses the screen sets no adapter at all.
		assertNull(((ListView) addr.findViewById(R.id.list_addr)).getAdapter());
		Intent prize = new Intent().putExtra("goodsid", "6").putExtra("qishu", "2").putExtra("expcode", "");
		Myself06Activity claim = open(Myself06Activity.class, prize);
		// Claiming with no address shows a toast and sends the user on to the add-address form.
		assertEquals("您没有地址信息，请在地址管理添加！", ShadowToast.getTextOfLatestToast());
		assertEquals(MyselfAddAddressActivity.class.getName(), started(claim).getComponent().getClassName());
	}

	/** A network failure closes each screen's dialog, ends its pull and is reported; logged out, a pull ends at once. */
	@Test
	public void failuresEndLoadingAndAreReported() {
		TestSupport.offline();
		// Clears earlier toasts, so the next read can only be this screen's failure message.
		ShadowToast.reset();
		MyselfAddressActivity addr = open(MyselfAddressActivity.class, null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent prize = new Intent().putExtra("goodsid", "2").putExtra("qishu", "1").putExtra("expcode", "");
		open(Myself06Activity.class, prize);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		open(MyselfShopRecordActivity.class, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the failed load the pull header is back to its idle text.
		assertEquals("下拉刷新", pull(open(MyselfWinListActivity.class, null).findViewById(R.id.won_list)));
		assertEquals("下拉刷新", pull(open(MyselfShowActivity.class, null).findViewById(R.id.show_shopping_list)));
		addr.findViewById(R.id.jia_img).performClick();
		MyselfAddAddressActivity form = open(MyselfAddAddressActivity.class, started(addr));
		((TextView) form.findViewById(R.id.edited_name)).setText("李雷");
		assertEquals("发布地址失败，请重试", click(form.findViewById(R.id.submit)));
		// A failed submit keeps the form open, so nothing the user typed is lost.
		assertFalse(form.isFinishing());

		StubBackend.start();
		CommParam.SHAREDATA.edit().putString("cookie", "").commit();
		assertEquals("下拉刷新", pull(open(MyselfShowActivity.class, null).findViewById(R.id.show_shopping_list)));
	}

	@Test
	public void messagesReadAndDeletedThenNoticesListed() {
		MyselfNewsActivity news = open(MyselfNewsActivity.class, null);
		ListView list = news.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("恭喜您中奖了", text(row(list, 0), R.id.tex_news));
		// An unread message is drawn in the main colour and hides its delete button.
		assertEquals(CommParam.MAIN_COLOR, ((TextView) row(list, 0).findViewById(R.id.tex_news)).getCurrentTextColor());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_del).getVisibility());
		click(row(list, 0).findViewById(R.id.btn_look));
		assertEquals(MyselfWinListActivity.class.getName(), started(news).getComponent().getClassName());

		news = open(MyselfNewsActivity.class, null);
		list = news.findViewById(R.id.listView1);
		// After the message was opened from the list, the reloaded list draws it in gray.
		assertEquals(CommParam.MAIN_GRAY, ((TextView) row(list, 0).findViewById(R.id.tex_news)).getCurrentTextColor());
		// This switches the list into edit mode, which shows each row's delete button.
		click(news.findViewById(R.id.tv_keep));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btn_del).getVisibility());
		assertEquals("已删除", click(row(list, 1).findViewById(R.id.btn_del)));
		news = open(MyselfNewsActivity.class, null);
		list = news.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("恭喜您中奖了", text(row(list, 0), R.id.tex_news));

		click(news.findViewById(R.id.tab_notice));
		list = news.findViewById(R.id.listView1);
		// The notices tab swaps the same ListView's data to three notices.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("新用户注册指南"));
	}
}
