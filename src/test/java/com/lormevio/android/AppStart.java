/*
 * Drives the app headlessly under Robolectric with native graphics so views really draw. start
 * points the app at a local service through a system property, then follow walks the chain of
 * self-opened screens twice, so the second pass meets whatever preferences and files the first one
 * left behind. waitForNext polls for the intent each screen starts, and show prints the screen's
 * text and renders its decor view to a PNG.
 */
package com.lormevio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.android.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.service.ServiceStub;

/**
 * Starts the app (README: mvn -q test -Dtest=AppStart): the service stand-in, then the launcher activity,
 * following the screens the app opens by itself; prints each screen's activity and visible text and saves
 * a screenshot of it under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private final File screens = new File("target/screens");
	/**
	 * Count kept across both passes, so screenshot names stay in the order the screens appeared.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		ServiceStub service = ServiceStub.start(0, new File("stubs/service/data"));
		// The system property carries the local service's address to the app; it is set before any
		// activity is built.
		System.setProperty("lormevio.service", service.getAddress());
		screens.mkdirs();
		// The finally block stops the service even when a screen throws.
		try {
			System.out.println("== first run");
			follow();
			System.out.println("== later run");
			follow();
		} finally {
			service.stop();
		}
	}

	/** The launcher screen, then each screen it opens by itself, until one opens none. */
	private void follow() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		// At most five screens per pass, so screens that keep opening each other still end the
		// pass.
		for (int screen = 0; intent != null && screen < 5; screen++) {
			// The intent names its target by class name; it is loaded and checked to be an
			// Activity before it is built.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, post-create, resume and visible, so the screen is laid out
			// before show reads it.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			show(activity);
			intent = waitForNext(activity);
		}
	}

	private Intent waitForNext(Activity activity) throws InterruptedException {
		// Polls for up to 8 seconds of real time, idling the main looper each round so work posted
		// to it from background threads runs; null means the screen opened nothing.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(200);
		}
		return null;
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("screen: " + activity.getClass().getSimpleName());
		System.out.println("  text: " + text.toString().trim());
		// Clamped to at least 1 pixel because createBitmap rejects a zero width or height, which a
		// view without layout reports.
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// With shot 1 and a WelcomeActivity this names the file 01-WelcomeActivity.png.
		File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + file.getPath());
	}

	private void collectText(View view, StringBuilder text) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped; each other one is appended as " [text]", depth first in child
		// order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}
}
