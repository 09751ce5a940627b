/*
 * Replacement of the app's backend for tests and the start command (not the real server).
 * One server for the five host names (api.example, shop-api.example, mall.example, shop.example on
 * http port 80, lottery-api.example on https port 443, all mapped to 127.0.0.1 by stubs/hosts): it
 * answers the form POSTs of the app's services by the fields c and a, serves one placeholder PNG for
 * every image path and the goods page c=Goods&a=show (GET). State and rules live in Store.
 * SMS codes are written to System.out (the stand-in for the phone). Recharge is billing: orders stay
 * unpaid; only a test's own call to markPaid pays one.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Store.Addr;
import stubserver.Store.CartRow;
import stubserver.Store.Goods;
import stubserver.Store.Msg;
import stubserver.Store.Order;
import stubserver.Store.Period;
import stubserver.Store.Purchase;
import stubserver.Store.Show;
import stubserver.Store.User;

public final class StubBackend {
	/** The handler of the class loader that started last, kept where every class loader of the JVM sees it. */
	private static final String HANDLER = "stubserver.handler", BOUND = "stubserver.bound";
	private static Store store;

	private final Map<String, String> p;
	private final Store s;
	private final User me;

	private StubBackend(Store s, Map<String, String> p) {
		this.s = s; this.p = p; this.me = s.sessions.get(p("cookie"));
	}

	/** Binds 127.0.0.1:80 and :443 once per JVM and loads the seed once per class loader. */
	public static synchronized void start() {
		try {
			if (store == null) { Store st = new Store(); st.load(); store = st; }
			Properties sys = System.getProperties();
			synchronized (sys) {
				sys.put(HANDLER, (HttpHandler) StubBackend::handle);
				if (sys.get(BOUND) == null) { bind(); sys.put(BOUND, "true"); }
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub backend did not start: " + e, e);
		}
	}

	/** Back to the seed state: users, carts, orders, sessions, SMS codes and the clock. */
	public static void reset() {
		start();
		synchronized (store) {
			try { store.load(); } catch (Exception e) { throw new IllegalStateException(e); }
		}
	}

	/** The last SMS code issued to that phone, or null. */
	public static String smsCode(String phone) {
		start();
		synchronized (store) { String[] c = store.sms.get(phone); return c == null ? null : c[0]; }
	}

	/** A test's own call: marks a recharge order paid, which raises its user's balance. */
	public static void markPaid(String orderCode) {
		start();
		synchronized (store) {
			for (Order o : store.orders) if (o.code.equals(orderCode) && !o.paid) { o.paid = true; o.user.balance += Math.round(Double.parseDouble(o.cost) * 100); }
		}
	}

	/** Moves the server clock on, so that countdowns end and draws happen. */
	public static void skip(long seconds) {
		start();
		synchronized (store) { store.offset += seconds * 1000; store.tick(); }
	}

	private static void bind() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		char[] pw = "stubstore".toCharArray();
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream("target/stub-keystore.jks")) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		// the first TLS provider: under Robolectric that is Conscrypt, as on the client side
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
		for (HttpServer srv : new HttpServer[] { http, https }) {
			srv.createContext("/", ex -> ((HttpHandler) System.getProperties().get(HANDLER)).handle(ex));
			srv.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; }));
		}
		// started from a daemon thread, the servers' dispatcher threads are daemons too and do not keep the JVM alive
		Thread t = new Thread(() -> { http.start(); https.start(); });
		t.setDaemon(true);
		t.start();
		t.join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if ("GET".equals(ex.getRequestMethod()) && path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
				type = "image/png";
				out = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
			} else if ("GET".equals(ex.getRequestMethod()) && "Goods".equals(q.get("c")) && "show".equals(q.get("a"))) {
				type = "text/html; charset=utf-8";
				Goods g;
				synchronized (store) { g = store.goods.get(q.getOrDefault("id", "")); }
				if (g == null) status = 404;
				out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (g == null ? "" : g.title) + "</title></head><body>"
						+ (g == null ? "商品不存在" : g.content) + "</body></html>").getBytes(StandardCharsets.UTF_8);
			} else if ("POST".equals(ex.getRequestMethod())) {
				try (InputStream in = ex.getRequestBody()) { q.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8))); }
				synchronized (store) {
					store.tick();
					out = new StubBackend(store, q).api().toString().getBytes(StandardCharsets.UTF_8);
				}
			} else {
				status = 404;
				out = new byte[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(out); }
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	// ---------------------------------------------------------------- the actions

	private JSONObject api() throws Exception {
		switch (p("c") + "/" + p("a")) {
		case "index/index": return home();
		case "index/recommend": return recommend();
		case "index/newPublish": return ok().put("publish", publish());
		case "Goods/index": return goodsList();
		case "Goods/info": return goodsInfo();
		case "Goods/getCode": return myCodes();
		case "GoodsType/index": return types();
		case "Periods/index": return periodsIndex();
		case "Periods/list100": return list100();
		case "Periods/chanyu": return participants();
		case "Periods/news": return news();
		case "Periods/getCode": return newsOne();
		case "PeriodsShow/index": return showList();
		case "PeriodsShow/info": return showInfo();
		case "PeriodsShow/add": return showAdd();
		case "ShopCart/index": return cartList();
		case "ShopCart/add": return cartAdd();
		case "ShopCart/del": return cartDel();
		case "ShopBuy/buy": return buy();
		case "User/index": return userIndex();
		case "User/update": return userUpdate();
		case "User/chanyu": return myRecords();
		case "User/periods": return myWins();
		case "User/getaward": return getAward();
		case "User/checkReceipt": return checkReceipt();
		case "User/recharge": return rechargeList();
		case "UserAddr/index": return addrList();
		case "UserAddr/add": case "UserAddr/update": return addrSave();
		case "UserAddr/set": case "UserAddr/del": return addrSetDel();
		case "UserCenter/index": case "UserCenter/periodsShow": case "UserCenter/periods": case "UserCenter/chanyu": return userCenter();
		case "Msg/index": return msgList();
		case "Msg/read": case "Msg/del": return msgReadDel();
		case "Article/lists": return ok().put("list", new JSONArray(s.objs("notices")));
		case "Login/index": return login();
		case "Login/weixin": return weixin();
		case "Login/sendMsg": case "FindPassword/index": return sendSms();
		case "Login/register": case "FindPassword/setNewPwd": return register();
		case "Login/logout": return logout();
		case "Recharge/index": return rechargeOrder();
		case "Recharge/appCallback": return rechargeCallback();
		default: return err(0, "未知请求");
		}
	}

	private JSONObject home() throws Exception {
		JSONObject r = ok().put("sharetimes", s.seed.optString("sharetimes")).put("sharemoney", s.seed.optString("sharemoney"));
		r.put("banner", new JSONArray(s.objs("banners")));
		JSONArray types = new JSONArray();
		for (JSONObject t : s.objs("types")) types.put(o("id", t.getString("id"), "typename", t.getString("title"), "url_main", t.getString("url_main")));
		r.put("type", types).put("publish", publish());
		List<Period> open = open();
		r.put("order_new", brief(sorted(open, Comparator.comparingLong((Period x) -> -x.opened)), 10));
		r.put("order_hot", brief(sorted(open, Comparator.comparingInt((Period x) -> -x.canyushu)), 10));
		r.put("order_allowance", brief(sorted(open, Comparator.comparingInt((Period x) -> x.fenshu - x.canyushu)), 10));
		return r.put("order_num", brief(sorted(open, Comparator.comparingInt((Period x) -> x.fenshu)), 10));
	}

	private JSONObject recommend() throws Exception {
		JSONObject r = ok();
		return r.put("recommend", page(r, sorted(open(), Comparator.comparingInt((Period x) -> -x.canyushu)), 10, this::brief));
	}

	/** Goods listing by type (or all), search by q, newest goods first. */
	private JSONObject goodsList() throws Exception {
		List<Period> l = new ArrayList<>();
		for (Goods g : s.goods.values()) {
			Period c = Store.current(g);
			if (c.status == 3 && (p("type").isEmpty() || p("type").equals(g.typeid)) && (p("q").isEmpty() || g.title.toLowerCase().contains(p("q").toLowerCase()))) l.add(0, c);
		}
		JSONObject r = ok();
		return r.put("goods", page(r, l, 10, x -> o("id", x.goods.id, "title", x.goods.title, "typeid", Integer.parseInt(x.goods.typeid), "description", x.goods.description,
				"image", x.goods.image, "canyushu", "" + x.canyushu, "fenshu", "" + x.fenshu, "price", "" + x.goods.price, "qishu", x.qishu)));
	}

	/** One period of a goods: the asked qishu (period), else the current one. */
	private JSONObject goodsInfo() throws Exception {
		Goods g = s.goods.get(p("id"));
		if (g == null) return err(0, "商品不存在");
		Period x = Store.period(g, pi("period", 0));
		if (x == null) x = Store.current(g);
		JSONObject goods = o("psid", "" + x.id, "goodsid", g.id, "typeid", Integer.parseInt(g.typeid), "title", g.title, "image", g.image, "description", g.description,
				"originprice", g.originprice, "qishu", x.qishu, "fenshu", "" + x.fenshu, "canyushu", "" + x.canyushu, "price", "" + g.price, "nums", "" + s.nums(me, x),
				"g_status", Store.current(g).status == 3 ? "1" : "0", "status", x.status, "countdown", countdown(x),
				"nickname", nick(x.winner), "disclosedate", disclose(x), "winningcode", winCode(x));
		return ok().put("images", new JSONArray(g.images)).put("goods", goods);
	}

	/** The codes a user holds in one period (by uid, as BuyNumberActivity sends it). */
	private JSONObject myCodes() throws Exception {
		Period x = Store.period(s.goods.get(p("id")), pi("qishu", 0));
		User u = s.users.get(p("uid"));
		if (x == null || u == null) return err(0, "参数错误");
		JSONObject r = ok();
		return r.put("list", page(r, s.codes(u, x), 100, c -> c));
	}

	private JSONObject types() throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject t : s.objs("types")) a.put(o("id", t.getString("id"), "title", t.getString("title"), "url", t.getString("url_main"), "status", "1", "taxis", "" + t.optInt("taxis")));
		return ok().put("type", a);
	}

	/** With qishu: that period's result (the detail page's previous winner); without: the goods' drawn periods, newest first. */
	private JSONObject periodsIndex() throws Exception {
		Goods g = s.goods.get(p("id"));
		if (g == null) return err(0, "商品不存在");
		JSONObject r = ok();
		if (p.containsKey("qishu")) {
			Period x = Store.period(g, pi("qishu", 0));
			return r.put("periodsShow", new JSONArray().put(x == null ? o("winningcode", "") : result(x)));
		}
		List<Period> l = new ArrayList<>();
		for (Period x : g.periods) if (x.status == 1) l.add(0, x);
		return r.put("periodsShow", page(r, l, 10, this::result));
	}

	private JSONObject list100() throws Exception {
		Period x = Store.period(s.goods.get(p("id")), pi("qishu", 0));
		if (x == null || x.status != 1) return err(0, "还未开奖");
		List<Purchase> list = s.list100(x);
		int first = list.get(list.size() - 1).index;
		return ok().put("creatmicrotime", Store.fmt(x.soldAt, "yyyy-MM-dd HH:mm:ss.SSS")).put("ssc_code", x.ssc).put("ssc_expect", x.sscExpect)
				.put("total", x.total).put("fenshu", x.fenshu).put("before", records(s.range(x.lastIndex + 1, x.lastIndex + 6)))
				.put("list", records(list)).put("after", records(s.range(first - 5, first)));
	}

	private JSONArray records(List<Purchase> l) throws Exception {
		JSONArray a = new JSONArray();
		for (Purchase b : l) a.put(o("a", "" + Store.timeValue(b.time), "b", Store.fmt(b.time, "yyyy-MM-dd"), "c", Store.fmt(b.time, "HH:mm:ss.SSS"),
				"nickname", b.user.nickname, "qishu", "" + b.period.qishu, "title", b.period.goods.title));
		return a;
	}

	/** The purchases of one period, newest first. */
	private JSONObject participants() throws Exception {
		Period x = Store.period(s.goods.get(p("id")), pi("qishu", 0));
		if (x == null) return err(0, "参数错误");
		List<Purchase> l = new ArrayList<>();
		for (Purchase b : s.purchases) if (b.period == x) l.add(0, b);
		JSONObject r = ok();
		return r.put("periodsShow", page(r, l, 10, b -> o("goodsid", x.goods.id, "user_id", b.user.id, "creat_date", Store.unix(b.time), "qishu", "" + x.qishu,
				"nums", "" + b.num, "nickname", b.user.nickname, "facepic", b.user.facepic, "addr", b.user.area)));
	}

	/** Drawn and counting-down periods, the latest sell-out first. */
	private JSONObject news() throws Exception {
		JSONObject r = ok();
		return r.put("periodsShow", page(r, closed(), 10, this::newest));
	}

	private JSONObject newsOne() throws Exception {
		Period x = s.periodById(p("id"));
		return x == null ? err(0, "参数错误") : ok().put("info", newest(x).put("cookie", p("cookie")));
	}

	/** Shows, newest first: all, or one goods' (id), or one user's (uid). */
	private JSONObject showList() throws Exception {
		List<Show> l = new ArrayList<>();
		for (Show x : s.shows) if ((p("id").isEmpty() || p("id").equals(x.period.goods.id)) && (p("uid").isEmpty() || p("uid").equals(x.user.id))) l.add(x);
		JSONObject r = ok();
		return r.put("periodsShow", page(r, l, 10, this::show));
	}

	/** One show by its id (pid). */
	private JSONObject showInfo() throws Exception {
		for (Show x : s.shows) if (("" + x.id).equals(p("pid"))) return ok().put("periodsShow", new JSONArray().put(show(x)));
		return err(0, "晒单不存在");
	}

	/** A show for a prize that its winner has received, once per prize. */
	private JSONObject showAdd() throws Exception {
		if (me == null) return err(0, "请先登录");
		Period x = Store.period(s.goods.get(p("goodsid")), pi("qishu", 0));
		if (x == null || x.winner != me || x.flag != 3) return err(0, "确认收货后才能晒单");
		if (x.show != null) return err(0, "已经晒过单了");
		if (p("title").trim().isEmpty() || p("content").trim().isEmpty()) return err(0, "请填写标题和内容");
		s.addShow(x, p("title").trim(), p("content").trim(), s.now());
		return ok().put("msg", "晒单成功");
	}

	private JSONObject cartList() throws Exception {
		if (me == null) return err(0, "请先登录");
		List<CartRow> l = rows();
		JSONArray a = new JSONArray();
		for (CartRow c : l) {
			Period x = Store.current(c.goods);
			a.put(o("id", "" + c.id, "nums", c.nums, "goodsId", c.goods.id, "updatedate", Store.unix(c.updated), "title", c.goods.title, "qishu", x.qishu,
					"image", c.goods.image, "price", c.goods.price, "fenshu", x.fenshu, "canyushu", x.canyushu, "originprice", c.goods.originprice));
		}
		return cartTotals(ok()).put("shopCart", a);
	}

	/** Adds num shares (may be negative) of a goods to the cart; a row that drops to 0 goes. */
	private JSONObject cartAdd() throws Exception {
		if (me == null) return err(0, "请先登录");
		Goods g = s.goods.get(p("id"));
		if (g == null || Store.current(g).status != 3) return err(0, "商品已售罄");
		int n = pi("num", 1);
		CartRow c = null;
		for (CartRow r : rows()) if (r.goods == g) c = r;
		if (c == null) {
			if (n <= 0) return err(0, "购物车中没有该商品");
			c = new CartRow();
			c.id = ++s.ids; c.user = me; c.goods = g;
			s.cart.add(c);
		}
		c.nums += n; c.updated = s.now();
		if (c.nums <= 0) s.cart.remove(c);
		return ok().put("shopCartNum", "" + rows().size());
	}

	private JSONObject cartDel() throws Exception {
		if (me == null) return err(0, "请先登录");
		if (!s.cart.removeIf(c -> c.user == me && ("" + c.id).equals(p("id")))) return err(0, "购物车中没有该商品");
		return cartTotals(ok());
	}

	/**
	 * Settles cart rows from the balance. data: cart row ids separated by commas, each optionally
	 * "id:nums" to buy that many instead of the row's quantity; empty means the whole cart. Each row
	 * buys into its goods' open period, at most the shares that remain.
	 */
	private JSONObject buy() throws Exception {
		if (me == null) return err(0, "请先登录");
		Map<CartRow, Integer> pick = new java.util.LinkedHashMap<>();
		for (CartRow c : rows()) if (p("data").trim().isEmpty()) pick.put(c, c.nums);
		for (String item : p("data").split(",")) {
			String[] f = item.trim().split(":");
			for (CartRow c : rows()) if (("" + c.id).equals(f[0])) {
				try { pick.put(c, f.length > 1 ? Integer.parseInt(f[1].trim()) : c.nums); } catch (NumberFormatException e) { return err(0, "购买数量不正确"); }
			}
		}
		long cost = 0;
		for (Map.Entry<CartRow, Integer> e : pick.entrySet()) {
			Period x = Store.current(e.getKey().goods);
			if (x.status != 3) return err(0, e.getKey().goods.title + "已售罄");
			e.setValue(Math.min(e.getValue(), x.fenshu - x.canyushu));
			if (e.getValue() <= 0) return err(0, "购买数量要大于0");
			cost += e.getValue() * e.getKey().goods.price * 100L;
		}
		if (pick.isEmpty()) return err(0, "购物车是空的");
		if (cost > me.balance) return err(0, "余额不足，请先充值");
		me.balance -= cost;
		long t = s.now();
		for (Map.Entry<CartRow, Integer> e : pick.entrySet()) {
			s.purchase(me, Store.current(e.getKey().goods), e.getValue(), t);
			s.cart.remove(e.getKey());
		}
		return ok().put("msg", "购买成功");
	}

	private JSONObject userIndex() throws Exception {
		if (me == null) return err(0, "请先登录");
		Addr a = s.defaultAddr(me);
		int unread = 0;
		for (Msg m : s.msgs) if (m.user == me && !m.read) unread++;
		return ok().put("msgNum", unread).put("info", o("id", me.id, "nickname", me.nickname, "facepic", me.facepic, "addr", a == null ? "" : a.addr,
				"phone", me.phone, "balance", Store.money(me.balance)));
	}

	/** Nickname (nickName), phone, or avatar (baseIcon: the picture's data; it becomes a new avatar path). */
	private JSONObject userUpdate() throws Exception {
		if (me == null) return err(0, "请先登录");
		if (p.containsKey("phone")) {
			String ph = p("phone").trim();
			if (!ph.matches("1\\d{10}")) return err(0, "手机号格式不正确");
			for (User u : s.users.values()) if (u != me && u.phone.equals(ph)) return err(0, "该手机号已被使用");
			me.phone = ph;
		}
		if (p.containsKey("nickName")) {
			if (p("nickName").trim().isEmpty()) return err(0, "昵称不能为空");
			me.nickname = p("nickName").trim();
		}
		if (!p("baseIcon").isEmpty()) me.facepic = "/up/face/" + me.id + "_" + (++s.ids) + ".png";
		return ok().put("msg", "修改成功");
	}

	/** My participations: type 1 drawn, type 2 not drawn yet (counting down or open); latest first. */
	private JSONObject myRecords() throws Exception {
		if (me == null) return err(0, "请先登录");
		List<Period> l = new ArrayList<>();
		for (int i = s.purchases.size() - 1; i >= 0; i--) {
			Period x = s.purchases.get(i).period;
			if (s.purchases.get(i).user == me && !l.contains(x) && (x.status == 1) == "1".equals(p("type"))) l.add(x);
		}
		JSONObject r = ok();
		return r.put("periods", page(r, l, 10, x -> o("id", "" + x.id, "user_id", me.id, "goods_id", x.goods.id, "qishu", "" + x.qishu, "image", x.goods.image,
				"title", x.goods.title, "num", "" + s.nums(me, x), "winningcode", winCode(x), "status", "" + x.status, "canyushu", x.canyushu, "fenshu", x.fenshu,
				"total", value(x), "nickname", nick(x.winner), "disclosedate", disclose(x), "countdown", countdown(x))));
	}

	/** My wins with the prize's state: flag 0 unclaimed, 1 claimed, 2 shipped, 3 received. */
	private JSONObject myWins() throws Exception {
		if (me == null) return err(0, "请先登录");
		List<Period> l = new ArrayList<>();
		for (Period x : s.periods) if (x.status == 1 && x.winner == me) l.add(0, x);
		JSONObject r = ok();
		return r.put("periods", page(r, l, 50, x -> o("id", "" + x.id, "goodsid", x.goods.id, "image", x.goods.image, "qishu", "" + x.qishu, "disclosedate", disclose(x),
				"flag", x.flag, "winningcode", winCode(x), "winuserid", me.id, "title", x.goods.title, "expno", x.expno, "expcom", x.expcom, "expcode", x.expcode,
				"chanyu", "" + s.nums(me, x), "periods_show_id", x.show == null ? "0" : "" + x.show.id)));
	}

	/** Claims an unclaimed prize to one of my addresses; it ships SHIP_DELAY later. */
	private JSONObject getAward() throws Exception {
		Period x = myPrize(0);
		Addr a = null;
		for (Addr b : s.addrs) if (b.user == me && ("" + b.id).equals(p("addr_id"))) a = b;
		if (x == null || a == null) return err(0, x == null ? "奖品不存在或已领取" : "地址不存在");
		x.flag = 1; x.shipAt = s.now() + Store.SHIP_DELAY;
		return ok().put("msg", "领奖成功");
	}

	private JSONObject checkReceipt() throws Exception {
		Period x = myPrize(2);
		if (x == null) return err(0, "奖品未发货");
		x.flag = 3;
		return ok().put("msg", "已确认收货");
	}

	private Period myPrize(int flag) {
		Period x = Store.period(s.goods.get(p("goodsid")), pi("qishu", 0));
		return me != null && x != null && x.status == 1 && x.winner == me && x.flag == flag ? x : null;
	}

	private JSONObject rechargeList() throws Exception {
		if (me == null) return err(0, "请先登录");
		JSONArray a = new JSONArray();
		for (Order x : s.orders) if (x.user == me) a.put(o("id", "" + x.id, "order_code", x.code, "order_status", x.paid ? "1" : "0", "cost", x.cost,
				"creat_date", Store.fmt(x.time, "yyyy-MM-dd HH:mm:ss")));
		return ok().put("rechargecount", "" + a.length()).put("list", a);
	}

	private JSONObject addrList() throws Exception {
		if (me == null) return err(0, "请先登录");
		JSONArray a = new JSONArray();
		for (Addr x : s.addrs) if (x.user == me) a.put(o("addr", x.addr, "addr_id", "" + x.id, "userid", me.id, "phone", x.phone, "name", x.name, "more", x.more, "status", x.dflt ? "1" : "0"));
		return a.length() == 0 ? err(500, "还没有收货地址") : ok().put("userAddr", a);
	}

	private JSONObject addrSave() throws Exception {
		if (me == null) return err(0, "请先登录");
		if (p("name").trim().isEmpty() || p("phone").trim().isEmpty() || p("addr").trim().isEmpty()) return err(0, "请填写完整的收货信息");
		if ("add".equals(p("a"))) {
			s.addAddr(me, p("name").trim(), p("phone").trim(), p("addr").trim(), p("more"));
			return ok();
		}
		for (Addr x : s.addrs) if (x.user == me && ("" + x.id).equals(p("addr_id"))) {
			x.name = p("name").trim(); x.phone = p("phone").trim(); x.addr = p("addr").trim(); x.more = p("more");
			return ok();
		}
		return err(0, "地址不存在");
	}

	/** set: the one default address; del: removes it, and the first one left becomes the default. */
	private JSONObject addrSetDel() throws Exception {
		if (me == null) return err(0, "请先登录");
		Addr a = null;
		for (Addr x : s.addrs) if (x.user == me && ("" + x.id).equals(p("addr_id"))) a = x;
		if (a == null) return err(0, "地址不存在");
		if ("set".equals(p("a"))) {
			for (Addr x : s.addrs) if (x.user == me) x.dflt = x == a;
		} else {
			s.addrs.remove(a);
			if (a.dflt) for (Addr x : s.addrs) if (x.user == me) { x.dflt = true; break; }
		}
		return ok();
	}

	/** Another user's page: profile, shows, wins, participations. */
	private JSONObject userCenter() throws Exception {
		User u = s.users.get(p("uid"));
		if (u == null) return err(0, "用户不存在");
		JSONObject r = ok();
		JSONArray a = new JSONArray();
		switch (p("a")) {
		case "index": return r.put("info", o("nickname", u.nickname, "facepic", u.facepic, "phone", Store.masked(u.phone)));
		case "periodsShow":
			for (Show x : s.shows) if (x.user == u) a.put(show(x));
			return r.put("periodsShow", a);
		case "periods":
			for (Period x : s.periods) if (x.status == 1 && x.winner == u) a.put(o("id", "" + x.id, "goodsid", x.goods.id, "image", x.goods.image, "qishu", "" + x.qishu,
					"disclosedate", disclose(x), "chanyu", "" + s.nums(u, x), "winningcode", winCode(x), "winuserid", u.id, "nickname", u.nickname));
			return r.put("list", a);
		default:
			List<Period> seen = new ArrayList<>();
			for (int i = s.purchases.size() - 1; i >= 0; i--) {
				Purchase b = s.purchases.get(i);
				if (b.user != u || seen.contains(b.period)) continue;
				seen.add(b.period);
				a.put(o("goods_id", b.period.goods.id, "user_id", u.id, "creat_date", Store.unix(b.time), "qishu", "" + b.period.qishu, "num", "" + s.nums(u, b.period),
						"title", b.period.goods.title, "status", "" + b.period.status, "image", b.period.goods.image));
			}
			return r.put("list", a);
		}
	}

	/** My messages, newest first, a page at a time from page 1. */
	private JSONObject msgList() throws Exception {
		if (me == null) return err(0, "请先登录");
		List<Msg> l = new ArrayList<>();
		for (Msg m : s.msgs) if (m.user == me) l.add(m);
		JSONObject r = ok().put("msg", "");
		JSONArray a = page(r, l, 10, m -> o("action", m.action, "content", m.content, "is_read", m.read ? "1" : "0", "id", "" + m.id, "param", m.param,
				"time", Store.unix(m.time), "title", m.title, "type", m.type));
		return r.put("list", a).put("total", (r.getInt("page") - 1) * 10);
	}

	private JSONObject msgReadDel() throws Exception {
		if (me == null) return err(0, "请先登录");
		for (Msg m : s.msgs) if (m.user == me && ("" + m.id).equals(p("id"))) {
			if ("read".equals(p("a"))) m.read = true; else s.msgs.remove(m);
			return ok().put("msg", "");
		}
		return err(0, "消息不存在");
	}

	private JSONObject login() throws Exception {
		for (User u : s.users.values()) if (u.phone.equals(p("phone").trim()) && u.password.equals(p("password"))) return loggedIn(u);
		return err(0, "手机号或密码错误");
	}

	/** The server's side of a WeChat sign-in: the openid finds or makes the user. */
	private JSONObject weixin() throws Exception {
		if (p("openid").isEmpty()) return err(0, "微信登录失败");
		for (User u : s.users.values()) if (u.openid.equals(p("openid"))) return loggedIn(u);
		User u = new User();
		u.id = "" + (s.users.size() + 1); u.openid = p("openid"); u.phone = ""; u.password = ""; u.area = "";
		u.nickname = p("nickname").isEmpty() ? "微信用户" : p("nickname"); u.facepic = p("facepic");
		s.users.put(u.id, u);
		return loggedIn(u);
	}

	/** Issues a 6-digit SMS code and a sign for the phone; the code goes to the log, standing in for the phone. */
	private JSONObject sendSms() throws Exception {
		String ph = p("phone").trim();
		if (!ph.matches("1\\d{10}")) return err(0, "手机号格式不正确");
		boolean known = user(ph) != null;
		if ("Login".equals(p("c")) && known) return err(0, "该手机号已注册");
		if ("FindPassword".equals(p("c")) && !known) return err(0, "该手机号未注册");
		String code = String.format("%06d", s.rnd.nextInt(1000000));
		String sign = md5(ph + ":" + code + ":" + Long.toHexString(s.rnd.nextLong()));
		s.sms.put(ph, new String[] { code, sign });
		System.out.println("[stub-backend] SMS code for " + ph + ": " + code);
		return ok().put("sign", sign).put("mobile", ph);
	}

	/** Register (a new phone) or set a new password (a known one): the SMS code and sign must be the ones issued; each is used once. */
	private JSONObject register() throws Exception {
		String ph = p("phone").trim();
		String[] issued = s.sms.get(ph);
		if (issued == null || !issued[0].equals(p("code").trim()) || !issued[1].equals(p("sign"))) return err(0, "验证码错误");
		if (p("password").isEmpty()) return err(0, "请输入密码");
		User u = user(ph);
		if ("Login".equals(p("c"))) {
			if (u != null) return err(0, "该手机号已注册");
			u = new User();
			u.id = "" + (s.users.size() + 1); u.phone = ph; u.nickname = Store.masked(ph); u.facepic = ""; u.area = "";
			s.users.put(u.id, u);
		} else if (u == null) return err(0, "该手机号未注册");
		u.password = p("password");
		s.sms.remove(ph);
		return loggedIn(u);
	}

	private JSONObject logout() throws Exception {
		if (s.sessions.remove(p("cookie")) == null) return err(0, "未登录");
		return ok();
	}

	/** A recharge order, created unpaid. */
	private JSONObject rechargeOrder() throws Exception {
		if (me == null) return err(0, "请先登录");
		double cost;
		try { cost = Double.parseDouble(p("cost")); } catch (NumberFormatException e) { cost = 0; }
		if (!(cost > 0)) return err(0, "充值金额不正确");
		Order x = new Order();
		x.id = ++s.ids; x.user = me; x.cost = Store.money(Math.round(cost * 100)); x.time = s.now();
		x.code = Store.fmt(x.time, "yyyyMMddHHmmss") + x.id;
		s.orders.add(x);
		return ok().put("order_code", x.code).put("callback_url", "http://mall.example/api.php?c=Recharge&a=appCallback");
	}

	/** Confirms an order when the sign is MD5("order_code=...&KEY=SIGN_KEY_PLACEHOLDER") and the order has been paid. */
	private JSONObject rechargeCallback() throws Exception {
		if (me == null) return err(0, "请先登录");
		JSONObject d;
		try { d = new JSONObject(p("data")); } catch (Exception e) { return err(0, "参数错误"); }
		String code = d.optString("order_code");
		if (!md5("order_code=" + code + "&KEY=SIGN_KEY_PLACEHOLDER").equalsIgnoreCase(d.optString("sign"))) return err(0, "签名错误");
		for (Order x : s.orders) if (x.user == me && x.code.equals(code)) return x.paid ? ok().put("msg", "充值成功") : err(0, "订单未支付");
		return err(0, "订单不存在");
	}

	// ---------------------------------------------------------------- helpers

	private String p(String k) {
		String v = p.get(k);
		return v == null || v.equals("null") ? "" : v;
	}

	private int pi(String k, int def) {
		try { return Integer.parseInt(p(k).trim()); } catch (NumberFormatException e) { return def; }
	}

	/** code 1, the cookie echoed, and the session's uid. */
	private JSONObject ok() throws Exception {
		return o("code", 1, "cookie", p("cookie"), "uid", me == null ? "" : me.id);
	}

	private JSONObject err(int code, String msg) throws Exception {
		return o("code", code, "msg", msg, "cookie", p("cookie"), "uid", me == null ? "" : me.id);
	}

	private JSONObject loggedIn(User u) throws Exception {
		String c = s.session(u);
		return o("code", 1, "cookie", c, "uid", u.id);
	}

	private User user(String phone) {
		for (User u : s.users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	private List<CartRow> rows() {
		List<CartRow> l = new ArrayList<>();
		for (CartRow c : s.cart) if (c.user == me) l.add(c);
		return l;
	}

	private JSONObject cartTotals(JSONObject r) throws Exception {
		int total = 0;
		for (CartRow c : rows()) total += c.nums * c.goods.price;
		return r.put("page", 1).put("pages", 1).put("count", rows().size()).put("total", total).put("row", rows().size());
	}

	private List<Period> open() {
		List<Period> l = new ArrayList<>();
		for (Goods g : s.goods.values()) if (Store.current(g).status == 3) l.add(Store.current(g));
		return l;
	}

	private List<Period> closed() {
		return sorted(new ArrayList<>(s.periods.stream().filter(x -> x.status != 3).toList()), Comparator.comparingLong((Period x) -> -x.soldAt));
	}

	private static <T> List<T> sorted(List<T> l, Comparator<T> c) {
		List<T> r = new ArrayList<>(l);
		r.sort(c);
		return r;
	}

	/** One page of a list (page from the request, 0 counts as 1), with page/pages/count/total/row put on r. */
	private <T> JSONArray page(JSONObject r, List<T> all, int size, Fn<T> f) throws Exception {
		int page = Math.max(1, pi("page", 1)), pages = Math.max(1, (all.size() + size - 1) / size);
		r.put("page", page).put("pages", pages).put("count", all.size()).put("total", all.size()).put("row", size);
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) a.put(f.apply(all.get(i)));
		return a;
	}

	private interface Fn<T> { Object apply(T t) throws Exception; }

	private JSONArray brief(List<Period> l, int max) throws Exception {
		JSONArray a = new JSONArray();
		for (Period x : l.subList(0, Math.min(max, l.size()))) a.put(brief(x));
		return a;
	}

	private JSONObject brief(Period x) throws Exception {
		return o("id", "" + x.id, "goodsid", x.goods.id, "title", x.goods.title, "qishu", x.qishu, "price", "" + x.goods.price, "total", value(x),
				"fenshu", "" + x.fenshu, "canyushu", "" + x.canyushu, "image", x.goods.image);
	}

	/** The home page's newest draws: up to 6 drawn or counting-down periods. */
	private JSONArray publish() throws Exception {
		JSONArray a = new JSONArray();
		for (Period x : closed().subList(0, Math.min(6, closed().size()))) {
			a.put(o("id", "" + x.id, "goodsid", x.goods.id, "title", x.goods.title, "qishu", "" + x.qishu, "total", value(x), "disclosedate", disclose(x),
					"countdown", countdown(x), "winningcode", winCode(x), "status", x.status, "winuserid", x.winner == null ? "" : x.winner.id, "image", x.goods.image,
					"nickname", nick(x.winner), "facepic", x.winner == null ? "" : x.winner.facepic, "phone", x.winner == null ? "" : Store.masked(x.winner.phone),
					"ip", "", "area", x.winner == null ? "" : x.winner.area));
		}
		return a;
	}

	private JSONObject newest(Period x) throws Exception {
		return o("id", "" + x.id, "title", x.goods.title, "goodsid", x.goods.id, "qishu", "" + x.qishu, "total", value(x), "winningcode", winCode(x),
				"winuserid", x.winner == null ? "" : x.winner.id, "status", x.status, "price", "" + x.goods.price, "countdown", countdown(x), "image", x.goods.image,
				"nickname", nick(x.winner), "disclosedate", disclose(x), "nums", s.nums(x.winner, x), "facepic", x.winner == null || x.winner.facepic.isEmpty() ? "" : "http://shop.example" + x.winner.facepic);
	}

	private JSONObject result(Period x) throws Exception {
		return o("id", "" + x.id, "winuserid", x.winner == null ? "" : x.winner.id, "goodsid", x.goods.id, "winningcode", winCode(x), "disclosedate", disclose(x),
				"nums", "" + s.nums(x.winner, x), "chanyu", "" + s.nums(x.winner, x), "canyushu", "" + x.canyushu, "qishu", "" + x.qishu, "nickname", nick(x.winner),
				"facepic", x.winner == null ? "" : x.winner.facepic);
	}

	private JSONObject show(Show x) throws Exception {
		return o("id", "" + x.id, "goodsid", x.period.goods.id, "userid", x.user.id, "content", x.content, "title", x.title,
				"pic1", x.pics.size() > 0 ? x.pics.get(0) : "", "pic2", x.pics.size() > 1 ? x.pics.get(1) : "", "pic3", x.pics.size() > 2 ? x.pics.get(2) : "",
				"goods_title", x.period.goods.title, "qishu", "" + x.period.qishu, "winningcode", winCode(x.period), "creatdate", Store.unix(x.time),
				"nickname", x.user.nickname, "facepic", x.user.facepic, "pics", new JSONArray(x.pics));
	}

	private long countdown(Period x) {
		return x.status == 2 ? Math.max(0, (x.drawAt - s.now() + 999) / 1000) : 0;
	}

	private static String winCode(Period x) { return x.status == 1 ? "" + x.winningcode : ""; }

	private static String disclose(Period x) { return x.status == 3 ? "" : Store.unix(x.drawAt); }

	private static String nick(User u) { return u == null ? "" : u.nickname; }

	/** The goods' value: its shares at their price. */
	private static String value(Period x) { return "" + x.fenshu * x.goods.price; }

	static JSONObject o(Object... kv) throws Exception {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static String md5(String text) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
		return b.toString();
	}
}
