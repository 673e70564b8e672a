/*
 * Robolectric tests of the help and about screens, plus the push-message receiver and the
 * call-volume receiver. A ServiceStub serves stubs/service/data by default. start can restart it
 * over another directory and republish its address, which lets the version check see a newer
 * release. prefs is the preferences file named after app_name, where tests store the licence and
 * flags and read back what the screens saved. await polls a condition up to 100 times at 50 ms
 * intervals, idling the main looper, and then asserts it. latestDialogText gives "" before any
 * alert dialog exists, so conditions can be checked early.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.receiver.CallVolumeReceiver;
import com.lormevio.android.receiver.GexinSdkMsgReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
	private ServiceStub stub;
	private Application app = RuntimeEnvironment.getApplication();
	/**
	 * Opened with the same name and private mode that the screens' settings are asserted through.
	 */
	private SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		start(new File("stubs/service/data"));
		AppCache.getInstance().setRootPath("phone-1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Publishes the new address every time, so a restart over other data is seen by later
	 * requests.
	 */
	private void start(File data) throws Exception {
		stub = ServiceStub.start(0, data);
		System.setProperty("lormevio.service", stub.getAddress());
	}

	private void await(Callable<Boolean> done) throws Exception {
		// Stops early once the condition holds. The assertion below fails after about 5 s without
		// it.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private String latestDialogText() {
		// String.valueOf turns a null message into "null" instead of throwing.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void licenceLinksFollowTheStoredLicence() {
		// With no licence stored, the licence link shows and the email retrieval link is hidden.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(View.VISIBLE, help.findViewById(R.id.license_link).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.retrive_license_by_email_link).getVisibility());
		// The value is committed before the screen is rebuilt, since visibility is read when the
		// screen is built. With "examplekey" the licence link still shows.
		prefs.edit().putString("license", "examplekey").commit();
		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(View.VISIBLE, help.findViewById(R.id.license_link).getVisibility());
		// With "abcd1234" the two links swap: licence link hidden, retrieval link shown.
		prefs.edit().putString("license", "abcd1234").commit();
		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(View.GONE, help.findViewById(R.id.license_link).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.retrive_license_by_email_link).getVisibility());
	}

	@Test
	public void helpSavesSettingsSendsFeedbackAndOpensLinks() throws Exception {
		prefs.edit().putBoolean("isShock", true).putString("license", "abcd1234").commit();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
		final HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		CompoundButton shock = help.findViewById(R.id.shock_setting);
		assertTrue(shock.isChecked());
		// The custom Switch must widen its right compound padding for a longer on-text. measure(0,
		// 0) passes UNSPECIFIED specs of size 0, so the widget takes its natural size.
		int switchRoom = shock.getCompoundPaddingRight();
		((com.lormevio.android.view.Switch) shock).setTextOn("Vibrate on each key");
		shock.measure(0, 0);
		assertTrue(shock.getCompoundPaddingRight() > switchRoom);
		shock.performClick();
		// The default true means only a stored false can pass.
		assertFalse(prefs.getBoolean("isShock", true));
		help.findViewById(R.id.notification_setting).performClick();
		// The default false means only a stored true can pass.
		assertTrue(prefs.getBoolean("disablePushMessage", false));

		help.findViewById(R.id.feedback).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("works well");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> app.getString(R.string.feedback_sent).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("works well", stub.received("saveFeedback").get(0).get("content"));
		assertEquals("phone-1", stub.received("saveFeedback").get(0).get("phoneId"));

		help.findViewById(R.id.retrive_license_by_email_link).performClick();
		// The stub's answer to the phone-id retrieval is the license_not_sent message.
		await(() -> latestDialogText().equals(app.getString(R.string.license_not_sent)));
		assertEquals("phone-1", stub.received("sendLicenseByEmailWithPhoneId").get(0).get("phoneId"));

		help.findViewById(R.id.license_link).performClick();
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// The licence link opens registration with isBack2Help set.
		assertTrue(next.getBooleanExtra("isBack2Help", false));
		help.findViewById(R.id.vedio_automatch).performClick();
		// The video link opens the vedioUrl string as intent data.
		assertEquals(app.getString(R.string.vedioUrl), shadowOf(help).getNextStartedActivity().getDataString());
		help.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsLicenceAndChecksVersion() throws Exception {
		prefs.edit().putString("license", "abcd1234").commit();
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The licence text must end with the stored licence value.
		assertTrue(((TextView) about.findViewById(R.id.show_license)).getText().toString().endsWith("abcd1234"));
		about.findViewById(R.id.check_new_version).performClick();
		// The default data gives the no_update answer.
		await(() -> latestDialogText().equals(app.getString(R.string.no_update)));

		stub.stop();
		// The replacement data has empty producers, devices and keys files, and a service.txt
		// whose latest_version is 2.0.
		File data = Files.createTempDirectory("service").toFile();
		for (String name : new String[] {"producers.txt", "devices.txt", "keys.txt"}) {
			new File(data, name).createNewFile();
		}
		Files.write(new File(data, "service.txt").toPath(), "latest_version 2.0\n".getBytes());
		start(data);
		// The files are deleted once start returns, so the test relies on the stub having read
		// them during start.
		for (File file : data.listFiles()) {
			file.delete();
		}
		data.delete();
		about.findViewById(R.id.check_new_version).performClick();
		// Accepts a started activity recorded on either the application or the activity. The
		// intent is then taken from the activity.
		await(() -> shadowOf(app).peekNextStartedActivity() != null || shadowOf(about).peekNextStartedActivity() != null);
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download intent must be a VIEW of an https address ending in .apk.
		assertTrue(download.getDataString().startsWith("https://") && download.getDataString().endsWith(".apk"));
		await(() -> latestDialogText().equals(app.getString(R.string.new_update)));
	}

	@Test
	public void pushTokenIsSentOnceForANewClientIdAfterRegistration() throws Exception {
		Message registered = Message.obtain(null, 200);
		registered.getData().putString("phoneId", "phone-2");
		// A message with what 200 and phoneId phone-2 is handled. The identifier later expected in
		// the token update comes from it.
		new RegisterHandler(Robolectric.setupActivity(RegisterActivity.class)).handleMessage(registered);
		AppCache.getInstance().setPushToken("old-id");
		GexinSdkMsgReceiver receiver = new GexinSdkMsgReceiver();
		// With the cached token "old-id", a message with action 10001 and clientId "other" must
		// not add a second update request.
		receiver.onReceive(app, new Intent().putExtra("action", 10001).putExtra("clientId", "other"));
		receiver.onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientId", "new-id"));
		// Waits until the new client id is stored and isResetToken is false.
		await(() -> "new-id".equals(prefs.getString("token", null)) && !prefs.getBoolean("isResetToken", true));
		// Exactly one update must be posted, and it must carry the identifier from the handled
		// message.
		assertEquals(1, stub.received("android/updateToken").size());
		assertEquals("phone-2", stub.received("android/updateToken").get(0).get("identifier"));
	}

	@Test
	public void ringingRaisesMusicVolumeToMax() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starts from volume 1, so the receiver's change to the maximum is visible.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		new CallVolumeReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
