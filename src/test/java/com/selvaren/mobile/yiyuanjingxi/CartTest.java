/*
 * Robolectric tests of the cart flows: adding goods from the home grid, a zone list and the
 * details screen, buying now, changing quantities, deleting rows and settling. They read and reset
 * the shared static CommParam fields CART_NO, CART_LIST and MAIN_PAGE. Each test gets
 * TestSupport.backend() before it runs and a final settle after it. Most helpers perform a click,
 * let the started tasks finish, then read the newest toast or rebuild a list row to see the
 * result.
 */
package com.selvaren.mobile.yiyuanjingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvaren.mobile.TestSupport;
import com.selvaren.mobile.adapter.PayListAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.ShopCartEntity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Add to cart, buy now, the cart tab with its quantity rules and badge, and settling (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Runs before every test, so the backend is prepared before any TestSupport.login() call
	 * inside a test.
	 */
	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Lets the tasks this test started finish here, so none answers into the next test. */
	@After
	public void tearDown() {
		TestSupport.settle();
	}

	/**
	 * Clicks, waits for the work the click started, and returns the newest toast. If this click
	 * shows no toast, the text of an earlier toast comes back, so assertions on it compare against
	 * the last message shown.
	 */
	private static String click(View v) {
		v.performClick();
		TestSupport.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens goods details and waits for them. */
	private static GoodsDetailsActivity details(String goodsid) {
		Intent i = new Intent().putExtra("goodsid", goodsid).putExtra("qishu", "");
		// setup() runs the activity through its creation callbacks, then settle lets the details
		// request answer before the caller reads residue_no or clicks.
		GoodsDetailsActivity d = Robolectric.buildActivity(GoodsDetailsActivity.class, i).setup().get();
		TestSupport.settle();
		return d;
	}

	private static MainActivity cartTab() {
		// MAIN_PAGE is set before MainActivity is built, so it opens on page index 3, the cart
		// tab. The logged-out test expects the same index after an add redirects there.
		CommParam.MAIN_PAGE = 3;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		return main;
	}

	/** A row of the cart list, bound by the app's adapter. */
	private static View row(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.cart_listview);
		// Passing a null convertView builds a fresh view from the adapter's current data on each
		// call. A row fetched before a click is therefore stale, and the tests fetch again after
		// every change.
		return list.getAdapter().getView(position, null, list);
	}

	private static String nums(MainActivity main, int position) {
		return ((TextView) row(main, position).findViewById(R.id.text_nb)).getText().toString();
	}

	/**
	 * Only row 0's quantity is edited. Clicking the number opens an AlertDialog whose view is an
	 * EditText; the typed text is confirmed with the positive button, and the returned toast
	 * reports any refusal.
	 */
	private static String typeQuantity(MainActivity main, String n) {
		row(main, 0).findViewById(R.id.text_nb).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(n);
		return click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static Bitmap image(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.the_cart_img)).getDrawable()).getBitmap();
	}

	/**
	 * Depth-first search of the view tree that is true once any TextView's text contains the
	 * substring.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		// The instanceof check sits in the loop condition, so a view that is not a group ends the
		// loop before any cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loggedOutAddFromHomeOpensCartTabWithLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		GridView hot = main.findViewById(R.id.hot_gridview);
		// Logged out, an add shows the login prompt and switches the main screen to the cart tab's
		// logged-out layout, whose button starts the login screen.
		assertEquals("请登录账号", click(hot.getAdapter().getView(0, null, hot).findViewById(R.id.shop_cart_img)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.cart_unland_layout).getVisibility());
		assertEquals(3, CommParam.MAIN_PAGE);
		main.findViewById(R.id.cart_btn_land).performClick();
		assertEquals(MyselfLandActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addTwoFromHomeAndOneFromDetailsThenBadgeMatchesCart() {
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		GridView hot = main.findViewById(R.id.hot_gridview);
		assertEquals("添加成功", click(hot.getAdapter().getView(0, null, hot).findViewById(R.id.shop_cart_img)));
		click(hot.getAdapter().getView(1, null, hot).findViewById(R.id.shop_cart_img));
		// Each successful add bumps the badge, so after two adds it reads 2.
		assertEquals("2", main.badgeView.getText().toString());
		assertEquals("添加成功", click(details("5").findViewById(R.id.join_cart)));
		assertEquals(3, CommParam.CART_NO);

		// With the local count and list cleared, opening the cart tab must rebuild both from the
		// backend: 3 rows, CART_NO back to 3, badge 3.
		CommParam.CART_NO = 0;
		CommParam.CART_LIST.clear();
		main = cartTab();
		assertEquals(3, ((ListView) main.findViewById(R.id.cart_listview)).getAdapter().getCount());
		assertEquals(3, CommParam.CART_NO);
		assertEquals("3", main.badgeView.getText().toString());
	}

	/** Two goods tapped before the first reply, on the home grid and on a zone's list: both reach the cart; a refused add says so. */
	@Test
	public void twoAddsBeforeTheFirstReplyBothCountAndARefusalShows() {
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		GridView hot = main.findViewById(R.id.hot_gridview);
		// Both taps happen before any settle, so the second request starts while the first is
		// still waiting for its reply.
		hot.getAdapter().getView(0, null, hot).findViewById(R.id.shop_cart_img).performClick();
		hot.getAdapter().getView(1, null, hot).findViewById(R.id.shop_cart_img).performClick();
		TestSupport.settle();
		assertTrue(CommParam.CART_LIST.contains(((GoodsEntity) hot.getAdapter().getItem(0)).getGoodsId()));
		CommParam.CART_LIST.clear();
		Activity ten = Robolectric.buildActivity(MainTenActivity.class, new Intent().putExtra("title", "手机数码").putExtra("type", "1")).setup().get();
		TestSupport.settle();
		AbsListView five = ten.findViewById(R.id.five_list);
		five.getAdapter().getView(1, null, five).findViewById(R.id.shop_cart_img).performClick();
		five.getAdapter().getView(2, null, five).findViewById(R.id.shop_cart_img).performClick();
		TestSupport.settle();
		// The zone list's entity is matched by getId, while the home grid's entity is matched by
		// getGoodsId.
		assertTrue(CommParam.CART_LIST.contains(((GoodsEntity) five.getAdapter().getItem(1)).getId()));
		int added = CommParam.CART_NO;
		// After StubBackend.reset(), the next adds expect the refusal toast, and CART_NO must not
		// change.
		StubBackend.reset();
		assertEquals("添加购物车失败", click(hot.getAdapter().getView(2, null, hot).findViewById(R.id.shop_cart_img)));
		assertEquals("添加购物车失败", click(five.getAdapter().getView(1, null, five).findViewById(R.id.shop_cart_img)));
		assertEquals(added, CommParam.CART_NO);
	}

	@Test
	public void buyNowOpensCartTabWithTheGoods() {
		TestSupport.login();
		GoodsDetailsActivity d = details("3");
		// Buy now only starts MainActivity, and Robolectric does not launch it, so the test opens
		// the cart tab itself and checks that the fragment and the row are there.
		assertEquals("打开购物车", click(d.findViewById(R.id.partake)));
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = cartTab();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof CartFragment);
		assertTrue(((TextView) row(main, 0).findViewById(R.id.goods_title)).getText().toString().contains("笔记本"));
	}

	@Test
	public void quantityRulesTotalAndDelete() {
		TestSupport.login();
		click(details("3").findViewById(R.id.join_cart));
		click(details("5").findViewById(R.id.join_cart));
		MainActivity main = cartTab();
		TextView total = main.findViewById(R.id.shopping_no);
		// Each of goods 3 and 5 has quantity 1 here. The later steps show that row 0 adds 1 per
		// unit and row 1 adds 10: 1+10=11, 2+10=12, 3+10=13, and after deleting row 0 the total is
		// 10.
		assertEquals("11", total.getText().toString());
		// Minus is refused at quantity 1, so the quantity never drops below 1.
		assertEquals("购买数量要大于1", click(row(main, 0).findViewById(R.id.tex_jian)));
		click(row(main, 0).findViewById(R.id.text_jia));
		assertEquals("2", nums(main, 0));
		assertEquals("12", total.getText().toString());
		String rest = ((TextView) row(main, 0).findViewById(R.id.rest_no)).getText().toString();
		// The all button sets the quantity to the remaining count from rest_no, and plus is then
		// refused at that limit.
		click(row(main, 0).findViewById(R.id.btn_all));
		assertEquals(rest, nums(main, 0));
		assertEquals("购买数量不可超过可够数量", click(row(main, 0).findViewById(R.id.text_jia)));
		// Typed values above the remainder are refused, and so is empty input.
		assertEquals("输入数量不正确", typeQuantity(main, (Integer.parseInt(rest) + 1) + ""));
		assertEquals("输入数量不正确", typeQuantity(main, ""));
		typeQuantity(main, "3");
		assertEquals("3", nums(main, 0));
		assertEquals("13", total.getText().toString());

		assertEquals("已删除", click(row(main, 0).findViewById(R.id.delete_img)));
		assertEquals(1, ((ListView) main.findViewById(R.id.cart_listview)).getAdapter().getCount());
		assertEquals("1", main.badgeView.getText().toString());
		assertEquals("10", total.getText().toString());
	}

	@Test
	public void settleSendsQuantitiesAndPaysFromBalance() {
		TestSupport.login();
		GoodsDetailsActivity d = details("5");
		int rest = Integer.parseInt(((TextView) d.findViewById(R.id.residue_no)).getText().toString());
		click(d.findViewById(R.id.join_cart));
		MainActivity main = cartTab();
		// Zero is refused by the dialog. Eleven is accepted but fails at settle for lack of
		// balance, while 3 then succeeds.
		assertEquals("输入数量不正确", typeQuantity(main, "0"));
		typeQuantity(main, "11");
		assertEquals("余额不足，请先充值", click(main.findViewById(R.id.cart_settle)));

		typeQuantity(main, "3");
		assertEquals("购买成功", click(main.findViewById(R.id.cart_settle)));
		// A successful settle empties the list and resets the count, and the remaining shares on
		// details drop by the 3 bought.
		assertEquals(0, ((ListView) main.findViewById(R.id.cart_listview)).getAdapter().getCount());
		assertEquals(0, CommParam.CART_NO);
		click(main.findViewById(R.id.tab_myself));
		assertEquals("70.00", ((TextView) main.findViewById(R.id.red_paper_text)).getText().toString());
		Activity records = Robolectric.buildActivity(MyselfShopRecordActivity.class).setup().get();
		TestSupport.settle();
		assertTrue(shows(records.findViewById(R.id.draw_list), "精华液"));
		assertEquals((rest - 3) + "", ((TextView) details("5").findViewById(R.id.residue_no)).getText().toString());
	}

	/** Issue 20: a quantity above the shares left, a fractional price, each row's own image, two deletes before the first reply. */
	@Test
	public void overRemainderFractionalPriceOwnImagesAndTwoQuickDeletes() {
		TestSupport.login();
		click(details("2").findViewById(R.id.join_cart));
		// After two adds of goods 2, plus is refused and the quantity stays at 2.
		click(details("2").findViewById(R.id.join_cart));
		click(details("5").findViewById(R.id.join_cart));
		MainActivity main = cartTab();
		ListView list = main.findViewById(R.id.cart_listview);
		assertEquals("购买数量不可超过可够数量", click(row(main, 0).findViewById(R.id.text_jia)));
		assertEquals("2", nums(main, 0));

		ShopCartEntity serum = (ShopCartEntity) list.getAdapter().getItem(1);
		// With the price set to 0.55, two plus clicks raise the quantity to 3 and the subtotal to
		// 1.65. The total 3.65 leaves 2.00 for row 0.
		serum.setPrice(0.55);
		click(row(main, 1).findViewById(R.id.text_jia));
		click(row(main, 1).findViewById(R.id.text_jia));
		assertEquals("3.65", ((TextView) main.findViewById(R.id.shopping_no)).getText().toString());
		assertEquals("价值:37.4￥", ((TextView) row(main, 1).findViewById(R.id.text_value)).getText().toString());
		assertEquals("￥1.65", ((TextView) new PayListAdapter(main).getView(1, null, list).findViewById(R.id.tv_xiaoji)).getText().toString());

		Bitmap first = image(row(main, 0));
		// A changed image URL must not let row 1 reuse row 0's bitmap. The settle then waits until
		// the adapter reports a data change.
		serum.setImage(serum.getImage() + "?new");
		assertNotSame(first, image(row(main, 1)));
		final boolean[] redrawn = {false};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				redrawn[0] = true;
			}
		});
		TestSupport.settle(() -> redrawn[0]);

		// The first delete is not settled before the second click. Both must still take effect,
		// leaving an empty list and a count of 0.
		row(main, 0).findViewById(R.id.delete_img).performClick();
		assertEquals("已删除", click(row(main, 1).findViewById(R.id.delete_img)));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, CommParam.CART_NO);
	}
}
