/*
 * Robolectric tests of the contact screen and the screens it opens: licence retrieval by email,
 * licence retrieval by phone, and the contact form. Before each test a ServiceStub is started over
 * stubs/service/data and its address is put in the lormevio.service system property. The screens
 * are then built, and the stub's received(path) lists the parameter maps posted to each path. The
 * helper submit types into one field and clicks the screen's last layout child. awaitDialogMessage
 * polls the main looper until an alert dialog exists and returns its message.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lormevio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
	/**
	 * Used only to resolve expected string resources, so each assertion follows the current
	 * resource text.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private ServiceStub service;

	@Before
	public void startService() throws Exception {
		// A new stub is made for every test. The isEmpty checks on received paths therefore see
		// only this test's requests.
		service = ServiceStub.start(0, new File("stubs/service/data"));
		// The property is set before any activity is built in the test body, so the screens'
		// requests go to this stub.
		System.setProperty("lormevio.service", service.getAddress());
	}

	@After
	public void stopService() {
		// Each test's stub is stopped here before the next @Before starts another.
		service.stop();
	}

	/** The buttons open the two licence retrievals and the contact form; update opens registration and closes. */
	@Test
	public void contactButtonsOpenScreens() {
		// The array order must match the button order in the contact layout: targets[i] pairs with
		// root child i + 1, and child 0 is never clicked.
		Class<?>[] targets = {RetriveLicenseByEmailActivity.class, RetriveLicenseByPhoneActivity.class, SetContactActivity.class, RegisterActivity.class};
		for (int i = 0; i < targets.length; i++) {
			// Each round builds a fresh activity, because every click is expected to finish the
			// screen it was made on.
			ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
			// android.R.id.content is the frame that holds the inflated layout, and its child 0 is
			// the layout's own root.
			ViewGroup content = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
			content.getChildAt(i + 1).performClick();
			Intent next = shadowOf(contact).getNextStartedActivity();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertTrue(contact.isFinishing());
			// Only the registration target must carry isUpdate true. For example, round 3 expects
			// true and rounds 0 to 2 expect the default false.
			assertEquals(targets[i] == RegisterActivity.class, next.getBooleanExtra("isUpdate", false));
		}
	}

	/** A malformed address or number is refused locally; a valid one reaches the licence stand-in, whose refusal is shown. */
	@Test
	public void licenceRequestsAreCheckedAndSent() throws Exception {
		retrieve(Robolectric.buildActivity(RetriveLicenseByEmailActivity.class).setup().get(), R.id.email, "me@example", "me@example.com", "email", R.string.invalid_email);
		retrieve(Robolectric.buildActivity(RetriveLicenseByPhoneActivity.class).setup().get(), R.id.phone, "12ab", "+8613800000000", "phone", R.string.invalid_phone);
	}

	private void retrieve(Activity screen, int field, String bad, String good, String key, int invalid) throws Exception {
		// The key chooses both the request path and the parameter name read back from the recorded
		// request.
		String path = "email".equals(key) ? "sendLicenseByEmail" : "sendLicenseByPhone";
		submit(screen, field, bad);
		assertEquals(app.getString(invalid), ShadowToast.getTextOfLatestToast());
		// A refused value must be stopped on the device, so the stub has recorded nothing on that
		// path yet.
		assertTrue(service.received(path).isEmpty());
		submit(screen, field, good);
		// The reply comes back asynchronously, so the dialog is waited for rather than read
		// straight away.
		assertEquals(app.getString(R.string.license_not_found), awaitDialogMessage());
		// The first recorded request must carry exactly the typed text under the key, with no
		// trimming or reformatting.
		assertEquals(good, service.received(path).get(0).get(key));
		// Clears the latest dialog, so the phone round's awaitDialogMessage cannot return the
		// email round's dialog at once.
		ShadowAlertDialog.reset();
	}

	/** Valid input reaches the service with the phone id; the success dialog's OK goes back to the contact screen. */
	@Test
	public void contactFormIsSent() throws Exception {
		// Fixes the device id, so the phoneId parameter of the posted form can be asserted.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
		SetContactActivity form = Robolectric.buildActivity(SetContactActivity.class).setup().get();
		((EditText) form.findViewById(R.id.phone)).setText("13800000000");
		// The email is left empty, so the phone alone must satisfy the at-least-one-field rule and
		// the empty email must still be posted.
		submit(form, R.id.email, "");
		assertEquals(app.getString(R.string.setContact_success), awaitDialogMessage());
		Map<String, String> sent = service.received("service/contact").get(0);
		// Joining the three values gives one readable failure message. An empty email shows as "[,
		// 13800000000, phone-1]".
		assertEquals("[, 13800000000, phone-1]", "[" + sent.get("email") + ", " + sent.get("phone") + ", " + sent.get("phoneId") + "]");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper by the OK click before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ContactActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	/** Form rules: at least one field; each filled field must be well formed; nothing is sent otherwise. */
	@Test
	public void contactFormValidation() {
		SetContactActivity form = Robolectric.buildActivity(SetContactActivity.class).setup().get();
		// Each row is email, phone, and the resource name of the expected message. The rows cover:
		// both fields empty; a malformed email with no phone; a valid email with a malformed
		// phone.
		String[][] cases = {{"", "", "email_or_phone_requried"}, {"me@", "", "invalid_email"}, {"me@example.com", "12", "invalid_phone"}};
		for (String[] c : cases) {
			((EditText) form.findViewById(R.id.phone)).setText(c[1]);
			submit(form, R.id.email, c[0]);
			// The name is resolved at run time. A name missing from the resources gives 0, and
			// getString then throws, which fails the test.
			int message = app.getResources().getIdentifier(c[2], "string", app.getPackageName());
			// Form errors are read from an alert dialog, while the licence screens report theirs
			// as toasts.
			assertEquals(app.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// After all three refusals, the service must not have received a single form.
		assertTrue(service.received("service/contact").isEmpty());
	}

	/**
	 * Relies on the submit button being the last child of the screen's layout root.
	 */
	private void submit(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
		ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		content.getChildAt(content.getChildCount() - 1).performClick();
	}

	/**
	 * Polls for up to about 10 s in 50 ms steps, idling the main looper each time so that posted
	 * results can show their dialog. A dialog left over from earlier makes it return at once.
	 */
	private String awaitDialogMessage() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
