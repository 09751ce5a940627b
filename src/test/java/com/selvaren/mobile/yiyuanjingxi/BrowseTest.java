package com.selvaren.mobile.yiyuanjingxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvaren.mobile.TestSupport;
import com.selvaren.mobile.adapter.ClassifyAdapter;
import com.selvaren.mobile.adapter.JoinListAdapter;
import com.selvaren.mobile.adapter.MainGridViewAdapter;
import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.GoodsTypeListEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.services.GoodsLoading;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.AutoListView;
import com.sun.net.httpserver.HttpHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Browsing without logging in: home tab, zones, categories, newest draws, shows, goods details and what it opens (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Lets the tasks this test started finish here, so none answers into the next test. */
	@After
	public void tearDown() {
		TestSupport.settle();
	}

	/** Clicks a view of the activity and returns the intent it started. */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.settle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the activity the intent names and waits for its data. */
	private static Activity open(Intent i) throws Exception {
		// Settles so that the screen's first requests have answered.
		Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		TestSupport.settle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of a list or grid, without AutoListView's header and footer. */
	private static int rows(Activity a, int id) {
		AbsListView list = (AbsListView) a.findViewById(id);
		// AutoListView's adapter also counts a header and a footer row, e.g. 4 for 2 items.
		return list.getAdapter().getCount() - (list instanceof AutoListView ? 2 : 0);
	}

	/** A text view of a list row as the list's adapter binds it. */
	private static String rowText(Activity a, int list, int position, int id) {
		AbsListView l = (AbsListView) a.findViewById(list);
		// A null convertView makes the adapter build a fresh row.
		return ((TextView) l.getAdapter().getView(position, null, l).findViewById(id)).getText().toString();
	}

	private static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		return main;
	}

	@Test
	public void homeZoneOpensTypeGoodsAndARowOpensItsPeriod() throws Exception {
		MainActivity main = main();
		// With nothing counting down, the newest draw shows its winning code.
		assertTrue(text(main, R.id.tv_newest_01).startsWith("惊喜码:"));
		Intent zone = click(main, R.id.ten_zone);
		assertEquals("手机数码", zone.getStringExtra("title"));
		Activity ten = open(zone);
		assertEquals(2, rows(ten, R.id.five_list));
		AbsListView list = (AbsListView) ten.findViewById(R.id.five_list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.five_item_img).performClick();
		Intent details = shadowOf(ten).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getStringExtra("qishu").matches("\\d+"));
	}

	/** The home tab shows the cached copy first, a pull reloads it from the server; the unread dot and the message icon. */
	@Test
	public void homeShowsCacheFirstPullReloadsAndMessages() throws Exception {
		CommParam.SHAREDATA.edit().putInt("msgno", 2).commit();
		MainActivity first = main();
		assertTrue(text(first, R.id.tv_newest_01).startsWith("惊喜码:"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.message_dian).getVisibility());
		assertEquals(MyselfNewsActivity.class.getName(), click(first, R.id.message_img).getComponent().getClassName());

		// The purchase changes the server's data. The home tab still shows the cached copy until
		// the pull below.
		buyLastShareOfGoods2();
		MainActivity main = main();
		assertTrue(text(main, R.id.tv_newest_01).startsWith("惊喜码:"));
		((FrontFragment) main.getFragmentManager().findFragmentById(R.id.container)).onHeaderRefresh(null);
		TestSupport.settle(() -> text(main, R.id.tv_newest_01).matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	/** A countdown on the home tab ends: the newest draws are fetched again and show the winning code. */
	@Test
	public void homeCountdownEndReloadsNewest() throws Exception {
		buyLastShareOfGoods2();
		MainActivity main = main();
		assertTrue(text(main, R.id.tv_newest_01).matches("\\d\\d:\\d\\d:\\d\\d"));
		// The backend and the main looper both move on by 31, so the draw is due on both sides
		// when the countdown ends.
		StubBackend.skip(31);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		TestSupport.settle(() -> text(main, R.id.tv_newest_01).startsWith("惊喜码:"));
	}

	@Test
	public void categoryListOpensTypeGoods() throws Exception {
		Activity classly = open(click(main(), R.id.classly_img));
		assertEquals(5, rows(classly, R.id.classify_list));
		((AbsListView) classly.findViewById(R.id.classify_list)).performItemClick(null, 2, 0);
		Intent ten = shadowOf(classly).getNextStartedActivity();
		assertEquals("3", ten.getStringExtra("type"));
		assertEquals(1, rows(open(ten), R.id.five_list));
	}

	/** A row recycled for another item shows that item's total and status, and the placeholder while its picture loads. */
	@Test
	public void recycledRowsShowTheirOwnItem() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<GoodsEntity> goods = new ArrayList<GoodsEntity>();
		ChanYuListEntity joins = new ChanYuListEntity();
		GoodsTypeListEntity types = new GoodsTypeListEntity();
		ShowListEntity shows = new ShowListEntity();
		// Row 0 and row 1 differ in every bound field, so anything left over from row 0 shows up
		// on a recycled view.
		for (int i = 0; i < 2; i++) {
			goods.add(new GoodsEntity());
			goods.get(i).setFenshu(i == 0 ? "100" : "0");
			goods.get(i).setCanyushu("0");
			joins.getChanyu().add(new ChanYuEntity());
			joins.getChanyu().get(i).setStatus(i == 0 ? "1" : "");
			types.getGoods_type().add(new GoodsTypeEntity());
			types.getGoods_type().get(i).setUrl("http://shop.example/up/type/recycled" + i + ".png");
			shows.getShow_list().add(new PeriodsShowEntity());
			shows.getShow_list().get(i).setPic1("http://shop.example/up/show/recycled" + i + ".png");
		}
		MainGridViewAdapter grid = new MainGridViewAdapter(a, goods);
		// Row 1 is bound into row 0's view, so its total must be its own "0".
		assertEquals("总需人次:0", ((TextView) grid.getView(1, grid.getView(0, null, null), null).findViewById(R.id.tv_zongxu)).getText().toString());
		JoinListAdapter join = new JoinListAdapter(a, joins);
		// Row 0's status "1" must be cleared.
		assertEquals("", ((TextView) join.getView(1, join.getView(0, null, null), null).findViewById(R.id.tv_status)).getText().toString());

		Bitmap loaded = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		ClassifyAdapter classify = new ClassifyAdapter(a, types);
		// Item 0's picture arrives before its view is recycled. Row 1 must then show the
		// placeholder, not item 0's picture.
		classify.onImageLoaded(loaded, "http://shop.example/up/type/recycled0.png");
		ImageView img = classify.getView(1, classify.getView(0, null, null), null).findViewById(R.id.classify_img);
		assertEquals(R.drawable.loadimg, shadowOf(img.getDrawable()).getCreatedFromResId());
		MainShowAdapter show = new MainShowAdapter(a, shows);
		show.onImageLoaded(loaded, "http://shop.example/up/show/recycled0.png");
		img = show.getView(1, show.getView(0, null, null), null).findViewById(R.id.content_img_1);
		assertEquals(R.drawable.loadimg, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	/** Buys the last share of goods 2, so its period counts down to the draw. */
	private static void buyLastShareOfGoods2() {
		// Buys over HTTP as the logged-in user; the cart add and the buy share the same cookie.
		TestSupport.login();
		String cookie = CommParam.GetCookie();
		RequestByPost.postDate("http://shop-api.example/api.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "ShopCart"),
				new BasicNameValuePair("a", "add"), new BasicNameValuePair("id", "2"), new BasicNameValuePair("num", "1"), new BasicNameValuePair("cookie", cookie)));
		RequestByPost.postDate("http://shop-api.example/api.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "ShopBuy"),
				new BasicNameValuePair("a", "buy"), new BasicNameValuePair("cookie", cookie)));
	}

	/**
	 * A countdown on the newest-draws tab shows hundredths and ends: that item is fetched again and shows its winning code;
	 * a counting row recycled for a drawn one stops counting.
	 */
	@Test
	public void newestTabCountdownEndRefreshesTheItem() {
		buyLastShareOfGoods2();
		MainActivity main = main();
		main.findViewById(R.id.tab_allgoods).performClick();
		TestSupport.settle();
		// text_nb stays empty while an item counts down.
		assertEquals("", rowText(main, R.id.newest_gird, 0, R.id.text_nb));
		AbsListView grid = main.findViewById(R.id.newest_gird);
		View row = grid.getAdapter().getView(0, null, grid);
		TextView time = row.findViewById(R.id.text_time);
		// Milliseconds left to the deadline, on the clock the countdown uses.
		long left = ((TheNewestEntity) grid.getAdapter().getItem(0)).getCountdown() - SystemClock.elapsedRealtime();
		// Idling left % 1000 + 920 ms leaves whole seconds plus 80 ms. For example, 30500 becomes
		// 29080, shown as 00:29:08.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left % 1000 + 920));
		assertTrue(time.getText().toString(), time.getText().toString().matches("00:\\d\\d:0\\d"));
		// Binds the drawn item 1 into the counting row's views. The old countdown must stop
		// writing to them.
		grid.getAdapter().getView(1, row, grid);
		String shown = time.getText().toString();
		StubBackend.skip(31);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// The refreshed item 0 shows its winning code.
		TestSupport.settle(() -> rowText(main, R.id.newest_gird, 0, R.id.text_nb).startsWith("1000"));
		assertEquals(shown, time.getText().toString());
	}

	@Test
	public void newestTabListsDrawsAndOpensOne() {
		MainActivity main = main();
		main.findViewById(R.id.tab_allgoods).performClick();
		TestSupport.settle();
		assertEquals(3, rows(main, R.id.newest_gird));
		((AbsListView) main.findViewById(R.id.newest_gird)).performItemClick(null, 0, 0);
		// The first draw belongs to goods "6".
		assertEquals("6", shadowOf(main).getNextStartedActivity().getStringExtra("goodsid"));
	}

	@Test
	public void showsTabListsShowsAndOpensOne() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.tab_newest).performClick();
		TestSupport.settle();
		assertEquals(2, rows(main, R.id.show_all_list));
		// The shows tab caches its data under this key.
		assertTrue(CommParam.SHAREDATA.contains("data_show_news"));
		((AbsListView) main.findViewById(R.id.show_all_list)).performItemClick(null, 1, 0);
		Activity show = open(shadowOf(main).getNextStartedActivity());
		assertEquals("购物卡到手", text(show, R.id.show_title));
		assertTrue(text(show, R.id.show_goods).startsWith("(第1期)"));
		assertEquals(1, ((ViewGroup) show.findViewById(R.id.show_pics)).getChildCount());
	}

	/** Details of goods 6 period 2 (drawn) and every screen they open; the share texts come with the home page. */
	@Test
	public void goodsDetailsOpensItsScreens() throws Exception {
		// Loads the home page first, because the share texts come with it.
		main();
		Activity d = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsid", "6").putExtra("qishu", "2"));
		assertTrue(text(d, R.id.goods_no).startsWith("（第2期）"));
		assertEquals(GoodsImgsActivity.class.getName(), click(d, R.id.goods_imgs_layout).getComponent().getClassName());
		assertTrue(rows(open(click(d, R.id.reckon)), R.id.listView1) > 0);
		assertEquals(HisPresonalActivity.class.getName(), click(d, R.id.user_name).getComponent().getClassName());
		Activity past = open(click(d, R.id.last_woner_layout));
		assertEquals(2, rows(past, R.id.past_list));
		assertEquals("(第2期)", rowText(past, R.id.past_list, 1, R.id.qi_count));
		assertEquals(1, rows(open(click(d, R.id.goods_show_layout)), R.id.goods_show_list));
		Activity join = open(click(d, R.id.tv_join_list));
		assertEquals(2, rows(join, R.id.join_list));
		assertEquals("199", rowText(join, R.id.join_list, 0, R.id.text_count));
		Activity share = open(click(d, R.id.share_img));
		assertEquals("分享3次，可获得返利1元", text(share, R.id.share_info));
	}

	/** A service's listener that keeps its answer; "error" when it ended in onExecuteError. */
	private static class Answer implements OnAsyncCompletionListener {
		/**
		 * Stays null until the service answers.
		 */
		Object got;

		public void onProgressUpdate(Object obj) {
		}

		public void onPostExecute(Object obj) {
			got = obj;
		}

		public void onExecuteError(Object obj) {
			got = "error";
		}
	}

	/** The home data loaded again into the same entity, from the server and from the cache, keeps one set of the five categories. */
	@Test
	public void homeLoadedAgainKeepsOneSetOfCategories() {
		GoodsListEntity home = new GoodsListEntity();
		home.setListener(new Answer());
		// Loaded twice into the same entity. Appending would give 10 categories instead of 5.
		new GoodsAcynService(home, 0).execute();
		TestSupport.settle();
		new GoodsAcynService(home, 0).execute();
		TestSupport.settle();
		assertEquals(5, home.getMyType().size());
		// Then loaded from the cache into the same entity again.
		new GoodsLoading(home, RuntimeEnvironment.getApplication(), 0).execute();
		TestSupport.settle();
		assertEquals(5, home.getMyType().size());
	}

	/** Nothing to load: shows from an empty cache answer swlsErr, paging past the newest draws' last page ends quietly. */
	@Test
	public void nothingToLoadIsAnsweredAsSuch() {
		Answer shows = new Answer();
		ShowListEntity showList = new ShowListEntity();
		showList.setListener(shows);
		new GoodsLoading(showList, 1).execute();
		TestSupport.settle();
		assertEquals("swlsErr", shows.got);

		Answer newest = new Answer();
		TheNewestListEntity newestList = new TheNewestListEntity();
		newestList.setListener(newest);
		new PeriodsAcynService(newestList, 2).execute();
		TestSupport.settle();
		// Page 2 is the last page: the listener gets "newest" and page equals pages.
		assertEquals("newest", newest.got);
		assertEquals(newestList.getPages(), newestList.getPage());
		newestList.setWhat(1);
		// Paging again after the last page answers "" and raises no error.
		new PeriodsAcynService(newestList, 2).execute();
		TestSupport.settle();
		assertEquals("", newest.got);
	}

	/** The goods page's second request (the last winner) gets no answer: the page closes as on a refusal. */
	@Test
	public void goodsDetailsCloseWhenTheirSecondRequestFails() throws Exception {
		// StubBackend keeps its handler in this system property; the replacement answers the first request only.
		Properties sys = System.getProperties();
		// Kept so the first request can be passed to it, and so it can be restored in finally for
		// later tests of this class.
		HttpHandler stub = (HttpHandler) sys.get("stubserver.handler");
		AtomicInteger requests = new AtomicInteger();
		sys.put("stubserver.handler", (HttpHandler) ex -> {
			// getAndIncrement lets only the first request through, even if requests overlap.
			if (requests.getAndIncrement() == 0) {
				stub.handle(ex);
			} else {
				ex.sendResponseHeaders(500, -1);
				ex.close();
			}
		});
		try {
			Activity d = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsid", "6").putExtra("qishu", "2"));
			assertTrue(d.isFinishing());
		} finally {
			sys.put("stubserver.handler", stub);
		}
	}

	private static FrontFragment front(MainActivity main) {
		return (FrontFragment) main.getFragmentManager().findFragmentById(R.id.container);
	}

	/** Where a tab cursor's move starts: its x at the animation's first frame. */
	private static float startX(Animation move) {
		Transformation t = new Transformation();
		// Zero sizes suffice for a translation. At time 0 with start time 0, the transformation is
		// the first frame.
		move.initialize(0, 0, 0, 0);
		move.setStartTime(0);
		move.getTransformation(0, t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		// The x translation of the 3×3 matrix.
		return v[Matrix.MTRANS_X];
	}

	/** Opens a screen while the network is down: it closes its loading dialog and says so. */
	private static Activity openFailing(Class<? extends Activity> c, Intent extras) throws Exception {
		Activity a = open(extras.setClass(RuntimeEnvironment.getApplication(), c));
		// The dialog must be dismissed, not just left behind the toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		return a;
	}

	/** With the network down, taps on what has not loaded (a zone, the participants' "more") do nothing, and the screens say so. */
	@Test
	public void networkDownClosesTheDialogsAndSaysSo() throws Exception {
		TestSupport.offline();
		// The zone has no data, so the tap starts nothing and click() returns null.
		assertNull(click(main(), R.id.ten_zone));
		assertNull(click(openFailing(GoodsDetailsActivity.class, new Intent().putExtra("goodsid", "6").putExtra("qishu", "2")), R.id.btn_more));
		openFailing(GoodsJoinListActivity.class, new Intent().putExtra("id", "6").putExtra("qishu", 2));
		openFailing(HisPresonalActivity.class, new Intent().putExtra("user_id", "2"));
	}

	/** A pull after the server has drawn the item that counts down shows its code, and the old countdown no longer writes over it. */
	@Test
	public void homePullAfterTheDrawStopsTheOldCountdown() {
		buyLastShareOfGoods2();
		MainActivity main = main();
		assertTrue(text(main, R.id.tv_newest_01).matches("\\d\\d:\\d\\d:\\d\\d"));
		StubBackend.skip(31);
		front(main).onHeaderRefresh(null);
		TestSupport.settle(() -> text(main, R.id.tv_newest_01).startsWith("惊喜码:"));
		// A second of ticks would let the old countdown overwrite the code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(main, R.id.tv_newest_01).startsWith("惊喜码:"));
	}

	/** The goods lists' cursor moves from the first tab's place, and a pull keeps the list whose tab is marked. */
	@Test
	public void homeGoodsTabsMoveTheCursorAndKeepTheirPageOnPull() {
		MainActivity main = main();
		main.findViewById(R.id.the_new).performClick();
		// 0 means the cursor starts from the first tab's place.
		assertEquals(0, startX(main.findViewById(R.id.cursor).getAnimation()), 0);
		front(main).onHeaderRefresh(null);
		TestSupport.settle();
		// The second goods list stays selected after the pull.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
	}

	/** A user's page shows the portrait once it has downloaded; its cursor moves from the first tab's place. */
	@Test
	public void userPageShowsThePortraitAndMovesTheCursor() throws Exception {
		Activity his = open(new Intent().setClass(RuntimeEnvironment.getApplication(), HisPresonalActivity.class).putExtra("user_id", "3"));
		assertEquals("小草莓", text(his, R.id.tv_name));
		ImageView portrait = his.findViewById(R.id.iv_portrait);
		// Waits until the portrait shows the very bitmap the memory cache holds for the face path.
		TestSupport.settle(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap() == new AsyncImageLoader(his).getBitmapFromMemory(CommParam.GetCommUrl("/up/face/3.png")));
		his.findViewById(R.id.zhongjiang).performClick();
		assertEquals(0, startX(his.findViewById(R.id.cursor).getAnimation()), 0);
	}

	/** Pulling up on the newest-draws tab adds the next page to the grid as it is, so the grid keeps its place. */
	@Test
	public void newestTabAddsTheNextPageToTheSameGrid() throws Exception {
		TestSupport.login();
		String cookie = CommParam.GetCookie();
		// Recharges 700 and has StubBackend mark that order paid before the purchases below.
		StubBackend.markPaid(new JSONObject(RequestByPost.postDate("http://mall.example/api.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "Recharge"),
				new BasicNameValuePair("a", "index"), new BasicNameValuePair("cost", "700"), new BasicNameValuePair("cookie", cookie)))).getString("order_code"));
		for (int i = 0; i < 8; i++) { // goods 2's last share, then 7 periods of 99: 11 draws in all
			RequestByPost.postDate("http://shop-api.example/api.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "ShopCart"),
					new BasicNameValuePair("a", "add"), new BasicNameValuePair("id", "2"), new BasicNameValuePair("num", "99"), new BasicNameValuePair("cookie", cookie)));
			RequestByPost.postDate("http://shop-api.example/api.php", Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "ShopBuy"),
					new BasicNameValuePair("a", "buy"), new BasicNameValuePair("cookie", cookie)));
		}
		MainActivity main = main();
		main.findViewById(R.id.tab_allgoods).performClick();
		TestSupport.settle();
		ListAdapter first = ((AbsListView) main.findViewById(R.id.newest_gird)).getAdapter();
		// The first page shows 10 of the 11 draws; pulling up loads the 11th.
		assertEquals(10, rows(main, R.id.newest_gird));
		((NewPublishFragment) main.getFragmentManager().findFragmentById(R.id.container)).onFooterRefresh(null);
		TestSupport.settle();
		assertEquals(11, rows(main, R.id.newest_gird));
		// The same adapter object, so the next page was appended rather than the adapter being
		// replaced.
		assertSame(first, ((AbsListView) main.findViewById(R.id.newest_gird)).getAdapter());
	}
}
