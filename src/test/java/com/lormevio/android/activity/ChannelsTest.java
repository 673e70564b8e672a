/*
 * Exercises the channel screens end to end under Robolectric. Before each test a TV model is
 * fetched from a local service and saved, so its key audio exists on disk; each test then writes a
 * channel list into the app preferences and opens MyChannelsActivity for that model. The main
 * looper is paused and moved only by idle, while key audio can arrive from another thread, so
 * assertSends polls real time and compares the bytes written to the audio track with each expected
 * digit's audio file.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.config.Settings;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.ChannelSetting;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.ChannelJson;
import com.lormevio.android.util.PathUtils;
import com.lormevio.android.util.ServerApi;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Collects every byte any AudioTrack writes; assertSends empties it after each digit it
	 * checks.
	 */
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	private Model model;

	/** A model saved as the app saves it: package from the stand-in, decoded, moved. */
	@Before
	public void saveModel() throws Exception {
		ServiceStub service = ServiceStub.start(0, new File("stubs/service/data"));
		System.setProperty("lormevio.service", service.getAddress());
		AppCache.getInstance().setRootPath("phone-1");
		Brand sony = new Brand(102, "Sony");
		sony.setPath("sony");
		List<Model> models = ServerApi.getModels(sony, Category.TV);
		ServerApi.downloadPackage(102, Category.TV.getId(), "sony", models);
		PathUtils.sendModels(Category.TV.getId(), sony, models);
		// Only the first model is used: its id keys the channel preferences and its path prefixes
		// each digit's audio file name.
		model = models.get(0);
		ModelTestActivity.storeModel(model, app.getSharedPreferences(app.getString(R.string.app_name), 0).edit());
		service.stop();
		// Every buffer written to an AudioTrack is appended to sent, the record assertSends
		// compares.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> sent.write(data, 0, data.length));
	}

	@After
	public void clean() {
		FileUtils.deleteQuietly(new File(PathUtils.getBrandDir(1, "sony")));
		FileUtils.deleteQuietly(new File(PathUtils.getTempSubDir("sony", 1)));
	}

	/** The channels are listed; a tap marks the row and sends 125 as 1, 2, 5, 10, paced. */
	@Test
	public void tapSendsChannelDigits() throws Exception {
		// Rows BBC 125 and CNN 7; CNN is tapped first, so the BBC tap that follows must move the
		// highlight off it.
		MyChannelsActivity channels = open(ch("BBC", "125"), ch("CNN", "7"));
		ListView list = (ListView) channels.findViewById(R.id.available_channels_list);
		assertEquals("CNN", ((TextView) list.getChildAt(1).findViewById(R.id.channel_tv)).getText().toString());
		list.getChildAt(1).performClick();
		list.getChildAt(0).performClick();
		// The selected row has bg_4 and the other bg_3, read back from the resource each
		// background was created from.
		assertEquals(R.drawable.setting_item_bg_4, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.setting_item_bg_3, shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
		// Only BBC's digits are expected, so the earlier CNN tap must never send its 7.
		assertSends(1, 2, 5, 10);
	}

	/** Digit sequence: one and two digits end with 10; numbers outside 1..998 send nothing. */
	@Test
	public void digitSequences() throws Exception {
		// Rows A 7, B 40 and C 999 cover one digit, two digits with a zero, and the first number
		// above the range.
		MyChannelsActivity channels = open(ch("A", "7"), ch("B", "40"), ch("C", "999"));
		ListView list = (ListView) channels.findViewById(R.id.available_channels_list);
		list.getChildAt(0).performClick();
		assertSends(7, 10);
		list.getChildAt(1).performClick();
		// The zero is sent as a key of its own, so 40 goes out as 4, 0, then the closing 10.
		assertSends(4, 0, 10);
		list.getChildAt(2).performClick();
		assertSends();
	}

	/** From the last shown row a shake wraps to the first and sends it when it stops; no second move within 5 s. */
	@Test
	public void shakeSelectsAndSends() throws Exception {
		// The third row is hidden, so only A and B are shown and B is the last shown row.
		MyChannelsActivity channels = open(ch("A", "3"), ch("B", "8"), new ChannelSetting("H", "9", true));
		((ListView) channels.findViewById(R.id.available_channels_list)).getChildAt(1).performClick();
		assertSends(8, 10);
		shake(channels);
		// The shake wraps from B, the last shown row, to A, channel 3.
		assertEquals("3", channels.getSelectedChannel().getChannel());
		assertSends(3, 10);
		// A shake repeated straight after falls inside the 5 s quiet time, so nothing may be sent.
		shake(channels);
		assertSends();
	}

	/** Manage lists the rows, add appends one, save keeps those not deleted, back lists those not hidden, back again opens the keyboard. */
	@Test
	public void manageAddsDeletesAndSaves() {
		MyChannelsActivity channels = open(ch("A", "3"), new ChannelSetting("B", "8", true));
		// The right top button starts ChannelSettingsActivity; that intent is read from the shadow
		// and built by hand.
		channels.findViewById(R.id.button_right).performClick();
		ChannelSettingsActivity settings = Robolectric.buildActivity(ChannelSettingsActivity.class, shadowOf(channels).getNextStartedActivity()).setup().get();
		TableLayout table = (TableLayout) settings.findViewById(R.id.channel_settings_table);
		// Two channels give three table rows, with the channels at indexes 1 and 2; row 2 is B,
		// hidden.
		assertEquals(3, table.getChildCount());
		assertTrue(((CheckBox) table.getChildAt(2).findViewById(R.id.isHidden_input)).isChecked());
		((ViewGroup) table.getParent().getParent()).getChildAt(2).performClick();
		// Runs the click's posted work, so the add dialog exists before it is read.
		idle(0);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) popup.findViewById(R.id.TV_input)).setText("C");
		((TextView) popup.findViewById(R.id.channel_input)).setText("12");
		// OK appends C 12 as a fourth row.
		popup.findViewById(R.id.add_channel_ok).performClick();
		assertEquals(4, table.getChildCount());
		((CheckBox) table.getChildAt(1).findViewById(R.id.isDelete)).setChecked(true);
		// Saves with row 1, channel A, marked for deletion.
		settings.findViewById(R.id.button_right).performClick();
		// A is deleted, B stays with its hidden flag, and C is added visible.
		List<ChannelSetting> saved = Arrays.asList(new ChannelSetting("B", "8", true), ch("C", "12"));
		// The saved JSON is read back from the preferences under the model's channel key.
		assertEquals(saved, ChannelJson.parseChannels(settings.getPrefs().getString(Settings.channelsKey(model.getId()), null)));
		assertEquals(saved, Settings.getChannels());
		MyChannelsActivity back = Robolectric.buildActivity(MyChannelsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = (ListView) back.findViewById(R.id.available_channels_list);
		// Only C is listed: B is hidden and A is gone.
		assertEquals(1, list.getCount());
		assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.channel_number)).getText().toString());
		// Back from the channel list starts the keyboard screen, whose title is the brand name.
		back.onBackPressed();
		KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, shadowOf(back).getNextStartedActivity()).setup().get();
		assertEquals("Sony", ((TextView) keyboard.findViewById(R.id.top_bar_main_title)).getText().toString());
	}

	/**
	 * A visible channel; the third constructor argument is the hidden flag.
	 */
	private ChannelSetting ch(String tv, String number) {
		return new ChannelSetting(tv, number, false);
	}

	private MyChannelsActivity open(ChannelSetting... channels) {
		// Written synchronously under the model's channel key before the screen is built, as the
		// saved list the screen then shows.
		app.getSharedPreferences(app.getString(R.string.app_name), 0).edit().putString(Settings.channelsKey(model.getId()), ChannelJson.toJson(Arrays.asList(channels))).commit();
		Intent intent = new Intent(app, MyChannelsActivity.class).putExtra("selected_model", model);
		return Robolectric.buildActivity(MyChannelsActivity.class, intent).setup().get();
	}

	private void shake(MyChannelsActivity channels) {
		// One reading of 14 on z, then one of 9.8, about resting gravity: a jolt followed by rest,
		// which the test expects to count as a shake that has stopped.
		for (float z : new float[] {14f, 9.8f}) {
			channels.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0f, 0f, z}).build());
		}
	}

	/** Each digit's key audio reaches the audio track, in order, one per step; then nothing more. */
	private void assertSends(int... digits) throws Exception {
		idle(0);
		for (int digit : digits) {
			// The expected bytes come from the audio file at model path + digit + ".lormevio"; for
			// the closing key the digit is 10.
			byte[] expected = SendInfraredAudio.getInstance().GetAudioData(model.getPath() + digit + ".lormevio");
			// Audio arrives off the main thread, so this waits up to 10 s of real time until
			// enough bytes are in.
			for (long end = System.currentTimeMillis() + 10000; sent.size() < expected.length && System.currentTimeMillis() < end; ) {
				Thread.sleep(20);
			}
			// The arrays must match exactly, so audio from a next digit arriving early fails here.
			assertArrayEquals(expected, sent.toByteArray());
			sent.reset();
			// Moving the paused looper on by one digit interval releases the next digit.
			idle(DigitScroller.DIGIT_INTERVAL);
		}
		// After the last digit, 2 s of looper time plus a short real wait must bring no more
		// audio.
		idle(2000);
		Thread.sleep(300);
		assertEquals(0, sent.size());
	}

	private void idle(long millis) {
		// idleFor moves the paused main looper's clock forward and runs the tasks that come due;
		// real time does not move that clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
