/*
 * Runs MatchingActivity and ModelTestActivity against the ServiceStub for TV brands. It checks
 * that model packages are fetched, that stepping through models plays each one's key, and that a
 * chosen model is saved. Sound written to any AudioTrack is appended to the sent buffer by a
 * Robolectric listener, and assertPlayed compares the end of that buffer with the audio
 * SendInfraredAudio builds from a key file. Work runs off the main thread, so tests poll with
 * short sleeps and looper idles. The static match index and the caches are reset before each test,
 * and downloaded files are removed after it.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.util.PathUtils;
import com.lormevio.android.view.CustomImageButton;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class MatchingTest {
	/**
	 * Guarded by its own lock, because the listener and assertPlayed may run on different threads.
	 */
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	private ServiceStub service;
	private MatchingActivity matching;

	@Before
	public void startService() throws Exception {
		service = ServiceStub.start(0, new File("stubs/service/data"));
		System.setProperty("lormevio.service", service.getAddress());
		AppCache.getInstance().setRootPath("phone-1");
		AppCache.getInstance().clearModels();
		ModelStore.getInstance().loadModels("[]");
		// currentIndex is static and would otherwise carry over from one test to the next.
		MatchingActivity.resetIndex();
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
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
		// Removes the Sony brand folder that testKeysAndSave saves its model into.
		FileUtils.deleteQuietly(new File(PathUtils.getBrandDir(Category.TV.getId(), "sony")));
	}

	/** Download, decode, count; a step plays the model's matching key; a long press steps every 3 s. */
	@Test
	public void matchStepsAndAutoPlays() throws Exception {
		match(101, "Samsung", "samsung");
		assertEquals("3", text(R.id.models_size));
		click(R.string.matching_next);
		assertEquals("1", text(R.id.matching_index));
		// Step 1 of 3 models shows as 33 percent, which is 100 * 1 / 3 in whole numbers.
		assertEquals(33, ((ProgressBar) matching.findViewById(R.id.matching_progressbar)).getProgress());
		assertPlayed(PathUtils.getModelFile(matching.models.get(0), "12"));
		View auto = matching.findViewById(R.id.matching_button_auto);
		// A long press starts automatic stepping; idle runs the posted work, then moving the
		// looper clock on by 3 s must give exactly one step.
		auto.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("2", text(R.id.matching_index));
		assertPlayed(PathUtils.getModelFile(matching.models.get(1), "12"));
		assertEquals(View.VISIBLE, matching.findViewById(R.id.auto_match_down_btn_text).getVisibility());
		// Releasing the button stops the stepping, so six more seconds leave the index at 2.
		auto.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("2", text(R.id.matching_index));
	}

	@Test
	public void indexWrapsAround() throws Exception {
		match(101, "Samsung", "samsung");
		// Going back from the first model wraps to the last, 3, and going forward from the last
		// wraps to 1.
		click(R.string.matching_prev);
		assertEquals("3", text(R.id.matching_index));
		click(R.string.matching_next);
		assertEquals("1", text(R.id.matching_index));
	}

	@Test
	public void missingPackageGoesBack() throws Exception {
		start(103, "LG", "lg");
		// Up to 200 polls of about 50 ms each, roughly ten seconds in all.
		for (int i = 0; i < 200 && !matching.isFinishing(); i++) {
			poll();
		}
		assertEquals(matching.getString(R.string.resource_not_found), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class, next(matching));
	}

	@Test
	public void noModelsGoesBack() throws Exception {
		start(104, "Philips", "philips");
		// Waits until the brand's model list has been cached, which for this brand holds no
		// models.
		for (int i = 0; i < 200 && AppCache.getInstance().getModels() == null; i++) {
			poll();
		}
		matching.findViewById(R.id.matching_button_auto).performLongClick();
		assertEquals(matching.getString(R.string.no_available_models), ShadowToast.getTextOfLatestToast());
		// Real time, not looper time, must pass before MainActivity is expected.
		Thread.sleep(3300);
		assertEquals(MainActivity.class, next(matching));
	}

	/** Confirm opens the test with the current model. */
	@Test
	public void confirmOpensTest() throws Exception {
		match(101, "Samsung", "samsung");
		click(R.string.matching_next);
		click(R.string.matching_next);
		click(R.string.matching_confirm);
		// peek leaves the intent queued, so next() can still consume it.
		Intent next = shadowOf(matching).peekNextStartedActivity();
		assertEquals(ModelTestActivity.class, next(matching));
		// Two steps reach the second model, whose package path is SS02.
		assertEquals("SS02", ((Model) next.getSerializableExtra("selected_model")).getPath());
		assertEquals(Category.TV, next.getSerializableExtra("selected_category"));
	}

	/** A one-model brand goes to the test; guide once; keys play; save stores and opens the keyboard. */
	@Test
	public void testKeysAndSave() throws Exception {
		start(102, "Sony", "sony");
		Intent intent = null;
		// Brand 102 has one model, so matching goes straight to the test screen, and the loop
		// waits for that intent.
		for (int i = 0; i < 200 && (intent = shadowOf(matching).getNextStartedActivity()) == null; i++) {
			poll();
		}
		Model model = (Model) intent.getSerializableExtra("selected_model");
		ModelTestActivity test = Robolectric.buildActivity(ModelTestActivity.class, intent).setup().get();
		View guide = test.findViewById(R.id.category_guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		find(test.findViewById(R.id.keyboard_container), 12).performClick();
		assertPlayed(PathUtils.getModelFile(model, "12"));
		// Sets the index as a step would, so that its reset to -1 after saving can be seen.
		MatchingActivity.currentIndex = 0; // as after a step
		find(test.getWindow().getDecorView(), test.getString(R.string.save)).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Model saved = ModelStore.getInstance().getModelList(Category.TV.getKey()).get(0);
		// The saved copy points into the brand folder under the model's package, and its key file
		// has been written there.
		assertEquals(PathUtils.getBrandDir(1, "sony") + "SN01/", saved.getPath());
		assertTrue(new File(saved.getPath() + "12.lormevio").exists());
		assertEquals("Sony", saved.getDisplayName());
		assertEquals(-1, MatchingActivity.currentIndex);
		// The keyboard opens only after a delay, so the test waits past it in real time.
		Thread.sleep(2300);
		assertEquals(saved, shadowOf(test).peekNextStartedActivity().getSerializableExtra("selected_model"));
		assertEquals(KeyboardActivity.class, next(test));
		// The guide shows once; a second test screen keeps it hidden.
		ModelTestActivity again = Robolectric.buildActivity(ModelTestActivity.class, intent).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.category_guide).getVisibility());
	}

	private void start(int id, String name, String path) {
		Brand brand = new Brand(id, name);
		brand.setPath(path);
		Intent intent = new Intent().putExtra("selected_category", Category.TV).putExtra("selected_brand", brand);
		matching = Robolectric.buildActivity(MatchingActivity.class, intent).setup().get();
	}

	/**
	 * Waits until the models are listed, the last model's key 12 file exists and the count is not
	 * "0", which together show that download and decoding have finished.
	 */
	private void match(int id, String name, String path) throws Exception {
		start(id, name, path);
		for (int i = 0; i < 200 && (matching.models == null || matching.models.isEmpty()
				|| !new File(PathUtils.getModelFile(matching.models.get(matching.models.size() - 1), "12")).exists()
				|| "0".equals(text(R.id.models_size))); i++) {
			poll();
		}
	}

	private static void poll() throws InterruptedException {
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Consumes the next started intent and resolves the class it targets.
	 */
	private static Class<?> next(android.app.Activity activity) throws Exception {
		return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Polls up to 100 times for the last expected.length bytes played to equal the key's audio;
	 * for example, with 1000 bytes sent and 400 expected, bytes 600 to 999 are compared, and a
	 * shorter buffer gives a shorter tail that cannot match.
	 */
	private void assertPlayed(String keyFile) throws InterruptedException {
		byte[] expected = SendInfraredAudio.getInstance().GetAudioData(keyFile);
		assertTrue(expected.length > 0);
		byte[] tail = null;
		for (int i = 0; i < 100 && !Arrays.equals(expected, tail); i++) {
			Thread.sleep(50);
			synchronized (sent) {
				byte[] all = sent.toByteArray();
				tail = Arrays.copyOfRange(all, Math.max(0, all.length - expected.length), all.length);
			}
		}
		assertArrayEquals(expected, tail);
	}

	private void click(int textRes) {
		find(matching.getWindow().getDecorView(), matching.getString(textRes)).performClick();
	}

	private String text(int id) {
		return ((TextView) matching.findViewById(id)).getText().toString();
	}

	/**
	 * A depth-first search that returns the first match in pre-order: a CustomImageButton is
	 * matched by its command, any other TextView by its text, so want may be an Integer command
	 * such as 12 or a String.
	 */
	private static View find(View view, Object want) {
		if (view instanceof CustomImageButton ? want.equals(((CustomImageButton) view).getCommand())
				: view instanceof TextView && want.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), want);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
