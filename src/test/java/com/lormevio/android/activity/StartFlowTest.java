/*
 * Checks the app's start flow: WelcomeActivity's setup and its timed or tapped move to
 * GuideActivity, RegisterActivity or MainActivity; the guide's page dots; register form
 * validation; refused register and trial calls; and the CrashHandler. Which screen comes next
 * depends on the "isfirst" and "registerStatus" preferences, so tests set and read them directly.
 * Started activities are read through Robolectric shadows, and waits on background work use
 * real-time polling with looper idles.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same preferences file, named after app_name, that the screens read and write.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);

	/** The splash timer opens the guide on a first run; later a tap opens register, or main once registered. */
	@Test
	public void launchOpensGuideRegisterOrMain() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals("HTC,Samsung", AppCache.getInstance().getOwnIrBrands());
		assertEquals(app.getString(R.string.categories_json), AppCache.getInstance().getCategoriesJson());
		// Setting up the welcome screen fills AppCache and switches the audio mode before any
		// navigation.
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
		// On a first run the splash timer, not a tap, opens the guide, and up to 8 s are allowed
		// for it.
		assertEquals(GuideActivity.class, startedBy(welcome, 8000));
		assertFalse(prefs.getBoolean("isfirst", true));
		assertEquals(RegisterActivity.class, tapWelcome());
		// With registerStatus set to 1, the same tap leads to MainActivity instead of
		// RegisterActivity.
		prefs.edit().putInt("registerStatus", 1).commit();
		assertEquals(MainActivity.class, tapWelcome());
	}

	/** A tap on a dot shows its page, the dots follow, past the last page opens register. */
	@Test
	public void guideDotsAndPages() throws Exception {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dots);
		// There is one dot per page; the current dot uses page01 and the others use page00.
		assertEquals(3, dots.getChildCount());
		assertCurrentDot(dots, 0);
		dots.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertCurrentDot(dots, 2);
		// Item 3 lies beyond the three dotted pages and must open RegisterActivity and finish the
		// guide.
		pager.setCurrentItem(3);
		assertEquals(RegisterActivity.class, startedBy(guide, 0));
		assertTrue(guide.isFinishing());
	}

	/** Register validation: a short licence, then a bad e-mail, each stops before RegisterTask. */
	@Test
	public void registerValidation() {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		// "abc" fails the licence check; the second fill passes the licence and fails on the
		// e-mail.
		fill(register, "abc", "user@mail.com");
		assertEquals(app.getString(R.string.invalid_license), ShadowToast.getTextOfLatestToast());
		fill(register, "abcd1234", "not-an-email");
		assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
	}

	/** Register and trial reach the refusing stand-in; the refusal shows, nothing is saved; back to help. */
	@Test
	public void registerAndTrialAreRefused() throws Exception {
		ServiceStub service = ServiceStub.start(0, new File("stubs/service/data"));
		System.setProperty("lormevio.service", service.getAddress());
		// The trial call sends this id as deviceIdentifier.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
		try {
			RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
			fill(register, "abcd1234", "user@mail.com");
			awaitToasts(1);
			clickText(register, R.string.trial_btn);
			awaitToasts(2);
			// Both requests reach service/register in order: first the register form, then the
			// trial.
			List<Map<String, String>> calls = service.received("service/register");
			// The licence is sent upper-cased.
			assertEquals("ABCD1234", calls.get(0).get("license"));
			assertEquals("user@mail.com", calls.get(0).get("email"));
			assertEquals("phone-1", calls.get(1).get("deviceIdentifier"));
			// The toast shows the service's refusal text, and no registration state is written.
			assertEquals("The licence is not valid", ShadowToast.getTextOfLatestToast());
			assertFalse(prefs.contains("registerStatus") || prefs.contains("license"));
		} finally {
			service.stop();
		}
		// When register is opened from help, the back key returns to HelpActivity.
		Intent fromHelp = new Intent(app, RegisterActivity.class).putExtra("isBack2Help", true);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, fromHelp).setup().get();
		register.onBackPressed();
		assertEquals(HelpActivity.class, startedBy(register, 0));
	}

	/** The application installs CrashHandler; an uncaught exception shows error_occurs. */
	@Test
	public void uncaughtExceptionShowsError() throws Exception {
		Thread failing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("crash");
			}
		});
		failing.start();
		// Waits up to 10 s for the thread to die, so the handler has run before the checks.
		failing.join(10000);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertEquals(app.getString(R.string.error_occurs), ShadowToast.getTextOfLatestToast());
		// The handler also kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private Class<?> tapWelcome() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0).performClick();
		return startedBy(welcome, 0);
	}

	/**
	 * Polls every 100 ms until an activity start is recorded or the deadline passes, and with 0 ms
	 * it checks only once; idling afterwards runs any posted work before the class is resolved.
	 */
	private Class<?> startedBy(Activity activity, long waitMillis) throws Exception {
		long end = System.currentTimeMillis() + waitMillis;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return Class.forName(next.getComponent().getClassName());
	}

	/**
	 * Checks each dot's background resource, so exactly one dot is marked current.
	 */
	private void assertCurrentDot(LinearLayout dots, int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int expected = i == current ? R.drawable.page01 : R.drawable.page00;
			assertEquals(expected, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	private void fill(RegisterActivity register, String license, String email) {
		((TextView) register.findViewById(R.id.register_license)).setText(license);
		((TextView) register.findViewById(R.id.register_email)).setText(email);
		clickText(register, R.string.register_btn);
	}

	/**
	 * Searches only the direct children of the content view's first child, and clicks every
	 * TextView whose text equals the string.
	 */
	private void clickText(Activity activity, int textRes) {
		ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < form.getChildCount(); i++) {
			if (form.getChildAt(i) instanceof TextView
					&& activity.getString(textRes).contentEquals(((TextView) form.getChildAt(i)).getText())) {
				form.getChildAt(i).performClick();
			}
		}
	}

	/**
	 * Waits up to 5 s for the total toast count to reach count; it does not fail on timeout and
	 * leaves that to the assertions.
	 */
	private void awaitToasts(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (ShadowToast.shownToastCount() < count && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
