/*
 * Drives CountDownTask on the paused main looper, whose clock moves only when idled. A listener
 * appends each tick's remaining millis and each finish to a shared list, and the tests read that
 * list. They check tick order, a single finish, an already-passed deadline, and cancelling either
 * one view or all of them.
 */
package com.selvaren.mobile.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownTaskTest {

	/**
	 * JUnit builds a new test object for each test method, so this list starts empty in each test.
	 */
	private final List<String> events = new ArrayList<String>();

	private CountDownTimers.OnCountDownListener listener() {
		return new CountDownTimers.OnCountDownListener() {
			@Override
			public void onTick(View view, long millisUntilFinished) {
				events.add("tick " + millisUntilFinished);
			}

			@Override
			public void onFinish(View view) {
				events.add("finish");
			}
		};
	}

	@Test
	public void countdownTicksUntilDeadlineThenFinishesOnce() {
		CountDownTask task = CountDownTask.create();
		View view = new View(RuntimeEnvironment.getApplication());
		// The first tick arrives inside until() itself, so events.get(0) is readable without
		// idling; because the clock has not moved, it reports exactly 1000.
		task.until(view, CountDownTask.elapsedRealtime() + 1000, 10, listener());
		assertEquals("tick 1000", events.get(0));
		// Advancing 500 ms of fake time must yield a tick at 1000 - 500 = 500 remaining.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(events.contains("tick 500"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("finish", events.get(events.size() - 1));
		assertEquals(1, events.stream().filter("finish"::equals).count());
	}

	@Test
	public void passedDeadlineFinishesAtOnceAndCancelStopsTimers() {
		CountDownTask task = CountDownTask.create();
		View done = new View(RuntimeEnvironment.getApplication());
		// With the deadline 1 ms in the past, until() reports a finish straight away and no tick.
		task.until(done, CountDownTask.elapsedRealtime() - 1, 10, listener());
		assertEquals("[finish]", events.toString());

		events.clear();
		View a = new View(RuntimeEnvironment.getApplication());
		View b = new View(RuntimeEnvironment.getApplication());
		task.until(a, CountDownTask.elapsedRealtime() + 1000, 10, listener());
		task.until(b, CountDownTask.elapsedRealtime() + 1000, 10, listener());
		task.cancel(a);
		// A recycled row view gets a new deadline: only the new timer runs for it.
		task.until(b, CountDownTask.elapsedRealtime() + 3000, 10, listener());
		// After two seconds, a is cancelled and b's replaced deadline is 3000 ms away, so no
		// finish may appear; a surviving 1000 ms timer for b would already have finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, events.stream().filter("finish"::equals).count());
		// cancel() with no view stops b's remaining timer, so idling well past its 3000 ms
		// deadline still produces no finish.
		task.cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, events.stream().filter("finish"::equals).count());
	}
}
