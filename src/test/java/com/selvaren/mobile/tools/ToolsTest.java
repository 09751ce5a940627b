/*
 * Checks tool and CommParam helpers in isolation: the MD5 digest format, how server image paths
 * become full addresses, and date formatting and relative times under a fixed zone. It also covers
 * CountDownUtils writing into a TextView on the looper's fake clock, and AsyncImageLoader fetching
 * from a local HttpServer once and then answering from its memory cache.
 */
package com.selvaren.mobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void md5IsLowerCaseHex() throws Exception {
		// The server compares passwords as this digest.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5("123456"));
	}

	/** Image paths as the server may send them: relative with a leading dot, a lone dot, absolute over https. */
	@Test
	public void imagePathsBecomeAddresses() {
		// A leading ./ is dropped and the rest is joined to the site root; a lone dot gives the
		// root with no trailing slash; an https address passes through unchanged.
		assertEquals("http://shop.example/up/a.png", CommParam.GetCommUrl("./up/a.png"));
		assertEquals("http://shop.example", CommParam.GetCommUrl("."));
		assertEquals("https://img.example/a.png", CommParam.GetCommUrl("https://img.example/a.png"));
	}

	@Test
	public void datesShowAsTheScreensShowThem() {
		TimeZone saved = TimeZone.getDefault();
		// Forces GMT+8 because the expected strings are wall-clock times; the saved zone is
		// restored in finally so later tests keep the JVM default.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		try {
			// 1500000000 seconds is 02:40:00 UTC, shown as 10:40:00 at eight hours ahead; an empty
			// input gives an empty string.
			assertEquals("2017-07-14 10:40:00", DateUtils.getStrTime("1500000000"));
			assertEquals("07-14 10:40", DateUtils.getStrTimeN("1500000000"));
			assertEquals("", DateUtils.getStrTime(""));
			// MainShowAdapter: server seconds -> getStrTime -> relative time.
			long now = System.currentTimeMillis() / 1000;
			DateHelper helper = DateHelper.getInstance();
			// now - 120 is two minutes back; the extra 5 s in the second case keeps the gap just
			// over three hours.
			assertEquals("2分钟前", helper.getRencentTime(DateUtils.getStrTime("" + (now - 120))));
			assertEquals("3小时前", helper.getRencentTime(DateUtils.getStrTime("" + (now - 3 * 3600 - 5))));
			assertEquals("刚刚", helper.getRencentTime(DateUtils.getStrTime("" + now)));
			// Epoch zero, formatted in the default zone, is far past any relative cutoff, so only
			// its yyyy-MM-dd part is expected back.
			String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0));
			assertEquals(old.substring(0, 10), helper.getRencentTime(old));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void countDownWritesRemainingTimeThenDrawingAndTellsListener() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		final int[] over = new int[1];
		// 61500 ms is 1 min, 1 s and 50 hundredths, which is why the first idle shows 01:01:50.
		new CountDownUtils(61500, 10, view, () -> over[0]++).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01:01:50", view.getText().toString());
		// 61600 ms passes the 61500 ms total, after which the view holds the drawing text and the
		// listener has run exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61600));
		assertEquals("揭晓中...", view.getText().toString());
		assertEquals(1, over[0]);
	}

	@Test
	public void imageIsDownloadedOnceThenAnsweredFromMemory() throws Exception {
		// These are the bytes served as the image body, and hits counts how many requests reach
		// the server.
		final byte[] png = Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the OS pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
			final Bitmap[] got = new Bitmap[1];
			AsyncImageLoader loader = new AsyncImageLoader(RuntimeEnvironment.getApplication());
			loader.setCache2File(true);
			loader.setCachedDir(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
			loader.downloadImage(url, true, (bitmap, imageUrl) -> got[0] = bitmap);
			// Polls up to 200 times at 20 ms each, about 4 s, idling the main looper so the
			// download's callback can be delivered.
			for (int i = 0; i < 200 && got[0] == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(got[0]);
			// A fresh loader instance returns the same Bitmap, so the memory cache is not held per
			// loader.
			Bitmap cached = new AsyncImageLoader(RuntimeEnvironment.getApplication()).getBitmapFromMemory(url);
			assertSame(got[0], cached);
			final Bitmap[] again = new Bitmap[1];
			// The second download is answered from memory inside the call, so again[0] is set
			// without idling, and the server sees one request in total.
			new AsyncImageLoader(RuntimeEnvironment.getApplication()).downloadImage(url, true,
					(bitmap, imageUrl) -> again[0] = bitmap);
			assertSame(cached, again[0]);
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}
}
