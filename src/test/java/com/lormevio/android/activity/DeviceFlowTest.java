/*
 * Robolectric tests of the device-choosing flow: the database tabs, the category list, the brand
 * list with search, and device selection, which ends on the keyboard screen. Before each test a
 * ServiceStub is started and its address published, the AppCache root is set, and a
 * ShadowAudioTrack listener is registered. That listener appends every byte written to an
 * AudioTrack into the shared sent buffer, so played infrared codes can be compared as bytes. Lists
 * and the selection's lookup task fill in asynchronously, so the helpers poll with a 10 s limit.
 * After each test, temporary data and the brand directory used for key files are deleted.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.config.Settings;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.PathUtils;
import com.lormevio.android.view.CustomImageButton;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class DeviceFlowTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Collects played audio until reset. It is written by the audio listener and copied by
	 * awaitSent under its own monitor.
	 */
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	private ServiceStub service;

	@Before
	public void startService() throws Exception {
		service = ServiceStub.start(0, new File("stubs/service/data"));
		System.setProperty("lormevio.service", service.getAddress());
		AppCache.getInstance().setRootPath("phone-1");
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				// The write may come from a thread other than the test's, so it takes the same
				// lock that awaitSent uses to copy the buffer.
				synchronized (sent) {
					sent.write(data, 0, data.length);
				}
			}
		});
	}

	@After
	public void stopService() {
		service.stop();
		PathUtils.clearTempData();
		// Deletes the brand directory for category 1 and path "samsung", which
		// selectionSendsKeyAndConfirms reads key files from, so later tests start without it.
		FileUtils.deleteQuietly(new File(PathUtils.getBrandDir(1, "samsung")));
	}

	/** Opens on the stored database tab, both tabs the category list with the caller's extras; switching records the choice. */
	@Test
	public void tabsFollowStoredChoice() {
		// With false stored, the tabs must open on tab 1. Switching to tab 0 must then store true,
		// so tab 0 is the official database.
		Settings.setOfficialDb(false);
		Intent intent = new Intent(app, CategoryTabsActivity.class).putExtra("category", Category.TV);
		TabHost tabs = Robolectric.buildActivity(CategoryTabsActivity.class, intent).setup().get().getTabHost();
		assertEquals(1, tabs.getCurrentTab());
		// The tab tagged "1" must hold the category list intent, with the caller's category extra
		// copied into it.
		Intent official = shadowOf(shadowOf(tabs).getSpecByTag("1")).getContentAsIntent();
		assertEquals(DeviceCategoryListActivity.class.getName(), official.getComponent().getClassName());
		assertEquals(Category.TV, official.getSerializableExtra("category"));
		tabs.setCurrentTab(0);
		assertTrue(Settings.isOfficialDb());
	}

	/** The categories of categories_json; a tap opens the brands with "category". */
	@Test
	public void categoryOpensBrands() throws Exception {
		Intent intent = new Intent(app, DeviceCategoryListActivity.class).putExtra("from", "tabs");
		DeviceCategoryListActivity list = Robolectric.buildActivity(DeviceCategoryListActivity.class, intent).setup().get();
		ListView categories = (ListView) list.findViewById(R.id.category_list);
		// The adapter is set only once loading ends, so the list is polled before it is counted.
		await(categories);
		// Position 5 of these 13 entries is expected to be DVD.
		assertEquals(13, categories.getAdapter().getCount());
		// Builds the row view and clicks it directly, so the row's own click listener is tested
		// rather than the ListView item click.
		categories.getAdapter().getView(5, null, categories).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(BrandListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Category.DVD, next.getSerializableExtra("category"));
	}

	/** The service's brands with their letters; a search and a tap open the device selection. */
	@Test
	public void brandsLoadFilterAndOpen() throws Exception {
		Intent intent = new Intent(app, BrandListActivity.class).putExtra("category", Category.CableSTB);
		BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, intent).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.brand_list);
		await(list);
		// letterPositions maps an initial letter to the list index of the first brand with it. Z
		// maps to 1 because the second brand starts with Z.
		assertEquals("[Huawei, ZTE]", brands.brands.toString());
		assertEquals(Integer.valueOf(1), brands.letterPositions.get("Z"));
		((TextView) brands.findViewById(R.id.search_brand_text)).setText("ZT");
		// Lets the work triggered by the text change run before the lists are checked.
		shadowOf(Looper.getMainLooper()).idle();
		ListView filtered = (ListView) brands.findViewById(R.id.brand_filter_list);
		// While a search is active, the full list is hidden and the filter list shows the single
		// match.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(1, filtered.getAdapter().getCount());
		// Unlike the row click above, this goes through the filter list's item-click listener at
		// position 0.
		filtered.performItemClick(null, 0, 0);
		Intent next = shadowOf(brands).getNextStartedActivity();
		assertEquals(DeviceSelectionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ZTE", ((Brand) next.getSerializableExtra("brand")).getName());
		assertEquals(Category.CableSTB, next.getSerializableExtra("category"));
	}

	/** Each step sends the wheel's key of that device; auto-match steps until release; confirm opens the keyboard. */
	@Test
	public void selectionSendsKeyAndConfirms() throws Exception {
		DeviceSelectionActivity selection = openSelection();
		((AbstractWheel) selection.findViewById(R.id.test_keys)).setCurrentItem(1);
		selection.findViewById(R.id.next_btn).performClick();
		// matched_count shows the 1-based position of the current device. One step from the start
		// shows "1".
		assertEquals("1", text(selection, R.id.matched_count));
		Model first = selection.devices.get(0);
		// The expected bytes are decoded from the first device's key file for that command, using
		// the same SendInfraredAudio path.
		byte[] expected = SendInfraredAudio.getInstance().GetAudioData(PathUtils.getModelFile(first, String.valueOf(app.getResources().getInteger(R.integer.cmd_ch_inc))));
		// awaitSent waits for at least that many bytes, and assertArrayEquals then also fails if
		// extra bytes were played.
		assertArrayEquals(expected, awaitSent(expected.length));

		View auto = selection.findViewById(R.id.auto_match_btn);
		// A long press starts auto-matching, which must show the beam indicator.
		auto.performLongClick();
		assertEquals(View.VISIBLE, selection.findViewById(R.id.ir_beam).getVisibility());
		// Advances the looper clock by 3.5 s so timed steps run. By then the count must have
		// reached the last device, 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("3", text(selection, R.id.matched_count));
		// A touch UP ends the held press. The arguments are: down time 0, event time now, action,
		// x 0, y 0, meta state 0.
		auto.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		// Six more seconds of looper time must bring no further step. The count stays at 3 rather
		// than wrapping to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("3", text(selection, R.id.matched_count));
		assertEquals(View.INVISIBLE, selection.findViewById(R.id.ir_beam).getVisibility());

		// Calls the click handler directly, with no view.
		selection.confirm(null);
		Intent next = shadowOf(selection).getNextStartedActivity();
		assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
		// The confirmed model must be the third device, the one auto-match stopped on.
		assertEquals(selection.devices.get(2), next.getSerializableExtra("selected_model"));
		KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, next).setup().get();
		assertEquals("Samsung", ((TextView) keyboard.findViewById(R.id.top_bar_main_title)).getText().toString());
		// The keyboard plays command 12 from SS03/12.lormevio in the brand directory. The length
		// check keeps two empty arrays from passing as equal.
		expected = SendInfraredAudio.getInstance().GetAudioData(PathUtils.getBrandDir(1, "samsung") + "SS03/12.lormevio");
		assertTrue(expected.length > 0);
		// Drops the selection screen's audio, so only the keyboard press is compared.
		sent.reset();
		KeyboardTest.key(keyboard, CustomImageButton.class, 12).performClick();
		assertArrayEquals(expected, awaitSent(expected.length));
	}

	/** Prev from the start goes to the last device, next past the last back to the first. */
	@Test
	public void stepsWrapAround() throws Exception {
		DeviceSelectionActivity selection = openSelection();
		selection.findViewById(R.id.pre_btn).performClick();
		assertEquals("3", text(selection, R.id.matched_count));
		selection.findViewById(R.id.next_btn).performClick();
		assertEquals("1", text(selection, R.id.matched_count));
	}

	/**
	 * Builds a brand with id 101 and path "samsung", opens selection for the TV category, and
	 * waits for the device lookup. The total count of 3 must be in place before a test steps
	 * through the devices.
	 */
	private DeviceSelectionActivity openSelection() throws Exception {
		Brand samsung = new Brand(101, "Samsung");
		samsung.setPath("samsung");
		Intent intent = new Intent(app, DeviceSelectionActivity.class).putExtra("category", Category.TV).putExtra("brand", samsung);
		DeviceSelectionActivity selection = Robolectric.buildActivity(DeviceSelectionActivity.class, intent).setup().get();
		long end = System.currentTimeMillis() + 10000;
		// The lookup runs as an AsyncTask, so its status is polled and the main looper idled to
		// let its completion callbacks run. The limit is about 10 s.
		while (selection.lookupTask.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("3", text(selection, R.id.total_count));
		return selection;
	}

	private String text(DeviceSelectionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void await(ListView list) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the adapter is still unset after about 10 s.
		assertFalse(list.getAdapter() == null);
	}

	private byte[] awaitSent(int length) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Only sleeps, without idling the main looper. After 10 s it returns whatever was
		// collected, so a short result shows up in the array comparison.
		while (sent.size() < length && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		synchronized (sent) {
			return sent.toByteArray();
		}
	}
}
