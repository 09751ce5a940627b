/*
 * Checks the start-up chain from the manifest's Application class, through the launcher intent
 * that names MainActivity, to FrontFragment in the container once tasks settle. It also checks
 * that the home data has been stored under a preference key and that the back key shows the quit
 * toast.
 */
package com.selvaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.InitApplication;
import com.selvaren.mobile.yiyuanjingxi.FrontFragment;
import com.selvaren.mobile.yiyuanjingxi.MainActivity;
import com.selvaren.mobile.yiyuanjingxi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Lets the tasks this test started finish here, so none answers into the next test. */
	@After
	public void tearDown() {
		TestSupport.settle();
	}

	@Test
	public void manifestStartsApplicationThenHomeTab() throws Exception {
		// Resets the stub backend and the app's static cart, page and cookie fields, so values
		// left by earlier tests in the same JVM do not leak in.
		TestSupport.backend();
		assertTrue(RuntimeEnvironment.getApplication() instanceof InitApplication);
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TestSupport.settle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FrontFragment);
		// The key is present only after the home request has answered and its data was stored,
		// which is why settle() runs first.
		assertTrue(CommParam.SHAREDATA.contains("data_index_index"));
		// The back press asserts only the quit toast, taken from the app's own string resource so
		// the test does not depend on its wording.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.toast_quit), ShadowToast.getTextOfLatestToast());
	}
}
