/*
 * Replacement of the app's backend for tests and the start command (not the real server):
 * the in-memory state of StubBackend (users, goods, periods, shares, carts, addresses, messages,
 * shows, recharge orders) with its rules: buying shares, the countdown when a period sells out,
 * drawing the winning code and opening the next period. Seeded from stubs/seed.json.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
	static final ZoneId ZONE = ZoneId.systemDefault();
	/** Time from selling out to the draw, and from claiming a prize to its shipment, in ms of server time. */
	static final long DRAW_DELAY = 30000, SHIP_DELAY = 60000;
	static final int FIRST_CODE = 10000001;

	static final class User { String id, phone, password, nickname, facepic, area, openid = ""; long balance; }
	static final class Goods { String id, typeid, title, description, content, image, originprice; List<String> images = new ArrayList<>(); int price, fenshu, maxqishu; List<Period> periods = new ArrayList<>(); }
	static final class Purchase { int index; User user; Period period; int num, firstCode; long time; }
	static final class Period {
		int id, qishu, fenshu, canyushu, status = 3, lastIndex, ssc, winningcode, flag;
		Goods goods; long opened, soldAt, drawAt, shipAt, total;
		String sscExpect = "", expno = "", expcom = "", expcode = "";
		User winner; Show show;
	}
	static final class CartRow { int id, nums; User user; Goods goods; long updated; }
	static final class Addr { int id; User user; String name, phone, addr, more; boolean dflt; }
	static final class Msg { int id, type; User user; String title, content, action, param; boolean read; long time; }
	static final class Show { int id; Period period; User user; String title, content; List<String> pics = new ArrayList<>(); long time; }
	static final class Order { int id; User user; String code, cost; boolean paid; long time; }

	JSONObject seed;
	long offset;
	int ids;
	final Random rnd = new Random();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Goods> goods = new LinkedHashMap<>();
	final List<Period> periods = new ArrayList<>();
	final List<Purchase> purchases = new ArrayList<>();
	final List<CartRow> cart = new ArrayList<>();
	final List<Addr> addrs = new ArrayList<>();
	final List<Msg> msgs = new ArrayList<>();
	final List<Show> shows = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, User> sessions = new HashMap<>();
	final Map<String, String[]> sms = new HashMap<>();

	long now() { return System.currentTimeMillis() + offset; }

	/** Back to the seed: every list emptied, the clock set to real time, then the seed replayed. */
	void load() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
		offset = 0; ids = 100;
		for (Map<?, ?> m : List.of(users, goods, sessions, sms)) m.clear();
		for (List<?> l : List.of(periods, purchases, cart, addrs, msgs, shows, orders)) l.clear();
		long t = now();
		for (JSONObject u : objs("users")) {
			User x = new User();
			x.id = u.getString("id"); x.phone = u.getString("phone"); x.password = u.getString("password");
			x.nickname = u.getString("nickname"); x.facepic = u.optString("facepic"); x.area = u.optString("area");
			x.balance = Math.round(u.optDouble("balance", 0) * 100);
			users.put(x.id, x);
		}
		for (JSONObject g : objs("goods")) {
			Goods x = new Goods();
			x.id = g.getString("id"); x.typeid = g.getString("typeid"); x.title = g.getString("title");
			x.description = g.optString("description"); x.content = g.optString("content"); x.image = g.getString("image");
			x.originprice = g.getString("originprice"); x.price = g.optInt("price", 1); x.fenshu = g.getInt("fenshu");
			x.maxqishu = g.optInt("maxqishu");
			JSONArray im = g.optJSONArray("images");
			for (int i = 0; im != null && i < im.length(); i++) x.images.add(im.getString(i));
			goods.put(x.id, x);
			open(x, t - g.optLong("opened", 86400) * 1000);
		}
		for (JSONObject a : objs("addresses")) addAddr(users.get(a.getString("userid")), a.getString("name"), a.getString("phone"), a.getString("addr"), a.optString("more"));
		for (JSONObject m : objs("messages")) message(users.get(m.getString("userid")), m.optInt("type"), m.getString("title"), m.getString("content"), t - m.optLong("ago") * 1000);
		// purchases replay in time order, so sell-outs and next periods happen as they would have
		List<JSONObject> buys = objs("purchases");
		buys.sort((a, b) -> Long.compare(b.optLong("ago"), a.optLong("ago")));
		for (JSONObject b : buys) purchase(users.get(b.getString("userid")), current(goods.get(b.getString("goodsid"))), b.getInt("num"), t - b.getLong("ago") * 1000);
		tick();
		for (JSONObject w : objs("wins")) {
			Period p = period(goods.get(w.getString("goodsid")), w.getInt("qishu"));
			p.flag = w.optInt("flag");
			if (p.flag > 0) p.shipAt = t + SHIP_DELAY;
			if (p.flag > 1) ship(p);
			JSONObject s = w.optJSONObject("show");
			if (s != null) {
				Show x = addShow(p, s.getString("title"), s.getString("content"), t - s.optLong("ago") * 1000);
				JSONArray pics = s.optJSONArray("pics");
				for (int i = 0; pics != null && i < pics.length(); i++) x.pics.add(pics.getString(i));
			}
		}
	}

	List<JSONObject> objs(String key) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** Runs what the server clock has reached: draws whose countdown ended, shipments that are due. */
	void tick() {
		long t = now();
		for (Period p : periods) {
			if (p.status == 2 && p.drawAt <= t) draw(p);
			if (p.status == 1 && p.flag == 1 && p.shipAt <= t) { ship(p); p.flag = 2; message(p.winner, 2, "奖品已发货", "您获得的（第" + p.qishu + "期）" + p.goods.title + "已发货，快递单号：" + p.expno, p.shipAt); }
		}
	}

	Period open(Goods g, long t) {
		Period p = new Period();
		p.id = periods.size() + 1; p.goods = g; p.qishu = g.periods.size() + 1; p.fenshu = g.fenshu; p.opened = t;
		g.periods.add(p); periods.add(p);
		return p;
	}

	/** The goods' newest period: open (status 3) unless the goods has run out of periods. */
	static Period current(Goods g) { return g.periods.get(g.periods.size() - 1); }

	static Period period(Goods g, int qishu) { return g == null || qishu < 1 || qishu > g.periods.size() ? null : g.periods.get(qishu - 1); }

	Period periodById(String id) {
		try { int i = Integer.parseInt(id.trim()); return i >= 1 && i <= periods.size() ? periods.get(i - 1) : null; } catch (NumberFormatException e) { return null; }
	}

	/** Gives n shares of an open period the next codes; the last share starts the countdown and opens the next period. */
	Purchase purchase(User u, Period p, int n, long t) {
		Purchase b = new Purchase();
		b.index = purchases.size(); b.user = u; b.period = p; b.num = n; b.firstCode = FIRST_CODE + p.canyushu; b.time = t;
		purchases.add(b);
		p.canyushu += n;
		if (p.canyushu >= p.fenshu) {
			p.status = 2; p.soldAt = t; p.drawAt = t + DRAW_DELAY; p.lastIndex = b.index;
			for (Purchase r : list100(p)) p.total += timeValue(r.time);
			if (p.goods.maxqishu == 0 || p.qishu < p.goods.maxqishu) open(p.goods, t);
		}
		return b;
	}

	/** The last 100 purchases of the whole site up to the one that sold the period out, newest first. */
	List<Purchase> list100(Period p) { return range(p.lastIndex - 99, p.lastIndex + 1); }

	List<Purchase> range(int from, int to) {
		List<Purchase> l = new ArrayList<>(purchases.subList(Math.max(0, from), Math.min(to, purchases.size())));
		java.util.Collections.reverse(l);
		return l;
	}

	/** The draw: (sum of the 100 time values + a lottery number) mod the shares, + 10000001; the lottery number is made here. */
	void draw(Period p) {
		p.ssc = rnd.nextInt(100000);
		p.sscExpect = fmt(p.drawAt, "yyyyMMdd") + "-" + String.format("%03d", Instant.ofEpochMilli(p.drawAt).atZone(ZONE).getHour() * 6 + Instant.ofEpochMilli(p.drawAt).atZone(ZONE).getMinute() / 10 + 1);
		p.winningcode = FIRST_CODE + (int) ((p.total + p.ssc) % p.fenshu);
		for (Purchase b : purchases) if (b.period == p && p.winningcode >= b.firstCode && p.winningcode < b.firstCode + b.num) p.winner = b.user;
		p.status = 1;
		message(p.winner, 1, "恭喜您中奖了", "您参与的（第" + p.qishu + "期）" + p.goods.title + "已揭晓，幸运号码：" + p.winningcode + "，请尽快领奖。", p.drawAt);
	}

	void ship(Period p) {
		p.expcom = "顺丰速运"; p.expcode = "shunfeng"; p.expno = String.valueOf(900000000000L + p.id * 1000L + p.qishu);
	}

	/** A purchase's time value: its time of day as HHmmssSSS. */
	static long timeValue(long t) { return Long.parseLong(fmt(t, "HHmmssSSS")); }

	static String fmt(long t, String pattern) { return DateTimeFormatter.ofPattern(pattern).withZone(ZONE).format(Instant.ofEpochMilli(t)); }

	static String unix(long t) { return t == 0 ? "" : String.valueOf(t / 1000); }

	int nums(User u, Period p) {
		int n = 0;
		for (Purchase b : purchases) if (b.period == p && b.user == u) n += b.num;
		return n;
	}

	List<String> codes(User u, Period p) {
		List<String> l = new ArrayList<>();
		for (Purchase b : purchases) if (b.period == p && b.user == u) for (int i = 0; i < b.num; i++) l.add(String.valueOf(b.firstCode + i));
		return l;
	}

	Addr addAddr(User u, String name, String phone, String addr, String more) {
		Addr a = new Addr();
		a.id = ++ids; a.user = u; a.name = name; a.phone = phone; a.addr = addr; a.more = more; a.dflt = defaultAddr(u) == null;
		addrs.add(a);
		return a;
	}

	Addr defaultAddr(User u) {
		for (Addr a : addrs) if (a.user == u && a.dflt) return a;
		return null;
	}

	void message(User u, int type, String title, String content, long t) {
		Msg m = new Msg();
		m.id = ++ids; m.user = u; m.type = type; m.title = title; m.content = content; m.time = t;
		m.action = type == 0 ? "" : "periods"; m.param = "";
		msgs.add(0, m);
	}

	Show addShow(Period p, String title, String content, long t) {
		Show s = new Show();
		s.id = ++ids; s.period = p; s.user = p.winner; s.title = title; s.content = content; s.time = t;
		p.show = s;
		shows.add(0, s);
		return s;
	}

	String session(User u) {
		String c = String.format("%016x%016x", rnd.nextLong(), rnd.nextLong());
		sessions.put(c, u);
		return c;
	}

	static String money(long cents) { return String.format("%d.%02d", cents / 100, cents % 100); }

	static String masked(String phone) { return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone; }
}
