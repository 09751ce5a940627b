/*
 * Runs the app as a device would, with Robolectric as the host at a 360x640dp screen and native
 * graphics. The launcher activity is looked up from the package manager, so the run follows
 * whatever the manifest declares. Once background work is quiet, collect() walks the decor view
 * tree depth-first for visible text, and the same tree is drawn into a PNG.
 */
package com.selvaren.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubBackend;

/**
 * The start: Robolectric plays the host. It creates the manifest's Application and launcher activity,
 * runs the main looper until the screen has settled, prints the screen's visible text and writes
 * target/start.png. The backend replacement (stubs/) answers the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		// Started before the activity is built, so requests made during setup() find a server
		// listening.
		StubBackend.start();
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
		// Class.forName throws if the manifest's launcher class is not on the classpath, and
		// asSubclass throws ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Settle, wait one second of real time, then settle again, so work that arrives after the
		// first quiet spell is still handled before the screen is read.
		TestSupport.settle();
		Thread.sleep(1000);
		TestSupport.settle();
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("=== " + launcher.getSimpleName() + " ===\n" + text);
		// The decor view has a size only after the layout that setup() drove; a zero width or
		// height would make createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so target/ must exist there or
		// the stream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	private static void collect(View view, StringBuilder text) {
		// Returning here prunes the whole subtree, since isShown is false for any view with a
		// hidden ancestor.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
