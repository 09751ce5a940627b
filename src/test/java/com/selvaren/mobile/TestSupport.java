package com.selvaren.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.yiyuanjingxi.MyselfLandActivity;
import com.selvaren.mobile.yiyuanjingxi.R;
import com.sun.net.httpserver.HttpHandler;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubBackend;

/** Shared test support: the backend replacement and running the main looper while AsyncTasks work. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the backend replacement, resets it to its seed and clears the app's static state. */
	public static void backend() {
		StubBackend.start();
		StubBackend.reset();
		// Static fields keep their values from earlier tests, so each test starts with an empty
		// cart, the first page and no cookie.
		CommParam.CART_NO = 0;
		CommParam.CART_LIST.clear();
		CommParam.MAIN_PAGE = 0;
		CommParam.COOKIE = null;
	}

	/** A network failure: the backend replacement answers every request with 500 until backend() starts it again. */
	public static void offline() {
		// StubBackend reads its handler from this system property on each request, so the swap
		// applies to the next request. A length of -1 sends no body.
		System.getProperties().put("stubserver.handler", (HttpHandler) ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
	}

	/** Runs the main looper until no AsyncTask is running and the looper is idle. */
	public static void settle() {
		// Relies on AsyncTask's shared executor being a ThreadPoolExecutor, so running and queued
		// tasks can be counted.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		long end = System.currentTimeMillis() + 20000;
		// Three quiet rounds in a row (about 30 ms) are required, because a finishing task posts
		// to the main looper and that can start another task. After 20 s this returns without
		// failing, unlike settle(until).
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			sleep();
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void settle(BooleanSupplier until) {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before idling, so one already true returns without running the
		// looper.
		while (!until.getAsBoolean()) {
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	/** Logs the seeded user in through the login screen; the cookie stays in "taobaoData". */
	public static void login() {
		ActivityController<MyselfLandActivity> land = Robolectric.buildActivity(MyselfLandActivity.class).setup();
		MyselfLandActivity activity = land.get();
		((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
		((EditText) activity.findViewById(R.id.edit_password)).setText("123456");
		activity.findViewById(R.id.submit).performClick();
		// Done once the cookie is no longer empty.
		settle(() -> !CommParam.GetCookie().equals(""));
		land.pause().stop().destroy();
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
