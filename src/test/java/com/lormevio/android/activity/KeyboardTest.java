/*
 * Robolectric tests of the remote-control screens, driven with models downloaded from the stub.
 * save gets the brand and model lists through ServerApi, downloads the brand package (which must
 * answer 200), and passes the models to PathUtils.sendModels. It then stores the chosen model
 * through ModelTestActivity.storeModel and records its directories for tearDown. Each key press is
 * checked by comparing the bytes captured in audio with what SendInfraredAudio decodes from the
 * model's key file. outputPathPerPress also covers the IrControlHolder and SamsungUtils output
 * routes. setUp resets shared state: an empty ModelStore, the AppCache root and own-IR brands, the
 * air-conditioner indexes, and SamsungUtils.irMgr.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.sqlite.model.*;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.util.*;
import com.lormevio.android.view.*;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	/**
	 * Filled by the audio listener and drained by play after each press.
	 */
	private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
	private final SendInfraredAudio ir = SendInfraredAudio.getInstance();
	/**
	 * Directories created by save, deleted in tearDown.
	 */
	private final List<File> made = new ArrayList<>();
	private ServiceStub service;
	private SharedPreferences prefs;

	/**
	 * Records the last pattern passed to write_irsend. outputPathPerPress installs it as
	 * SamsungUtils.irMgr, with sendMethod set to write_irsend, so the reflective send lands here.
	 */
	public static class Irda { // Samsung IR
		String sent;
		public void write_irsend(String pattern) { sent = pattern; }
	}

	@Before
	public void setUp() throws Exception {
		service = ServiceStub.start(0, new File("stubs/service/data"));
		System.setProperty("lormevio.service", service.getAddress());
		Context app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getString(R.string.app_name), 0);
		// An empty model list, so favourites from earlier tests do not carry over.
		ModelStore.getInstance().loadModels("[]");
		AppCache cache = AppCache.getInstance();
		cache.setRootPath("p1");
		cache.setOwnIrBrands("HTC,Samsung");
		// With these indexes, both air-conditioner tests expect the screen to open at 26 °C.
		cache.setAirTempIndex(6);
		cache.setAirModeIndex(0);
		// Null selects the audio route unless a test installs Irda.
		SamsungUtils.irMgr = null;
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> audio.write(data, 0, data.length));
	}

	@After
	public void tearDown() {
		service.stop();
		for (File f : made) FileUtils.deleteQuietly(f);
	}

	/** Downloads, decodes and saves a model as the test screen does. */
	private Model save(Category cat, int brandId) throws Exception {
		return save(cat, brandId, 0);
	}

	private Model save(Category cat, int brandId, int index) throws Exception {
		int c = cat.getId();
		Brand brand = null;
		for (Brand b : ServerApi.getBrands(c)) if (b.getId() == brandId) brand = b;
		List<Model> models = ServerApi.getModels(brand, cat);
		// The package must be downloaded before sendModels places the key files that the presses
		// read.
		assertEquals(200, ServerApi.downloadPackage(brandId, c, brand.getPath(), models));
		PathUtils.sendModels(c, brand, models);
		Model model = models.get(index);
		ModelTestActivity.storeModel(model, prefs.edit());
		// Both the temporary and the brand directory are recorded, including when the same brand
		// is saved twice.
		made.add(new File(PathUtils.getTempDir(c)));
		made.add(new File(PathUtils.getBrandDir(c, brand.getPath())));
		return model;
	}

	private <T extends Activity> T start(Class<T> screen, Model model) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("selected_model", model)).setup().get();
	}

	/**
	 * Walks the view tree depth first from the decor view and returns the first view of the type.
	 * A command of -1 accepts any such view. Otherwise the view's command must match, which needs
	 * type to be CustomImageButton or a subclass. If nothing matches, pop on the emptied stack
	 * throws NoSuchElementException.
	 */
	static View key(Activity a, Class<?> type, int command) {
		Deque<View> views = new ArrayDeque<>(List.of(a.getWindow().getDecorView()));
		for (View v = views.pop(); ; v = views.pop()) {
			if (type.isInstance(v) && (command < 0 || ((CustomImageButton) v).getCommand() == command)) return v;
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.push(((ViewGroup) v).getChildAt(i));
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads which drawable resource the ImageView's current drawable was created from.
	 */
	private static int resId(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Does not assert, so callers check the condition themselves after about 5 s.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private byte[] play(View key) throws Exception {
		key.performClick();
		int[] size = {-1};
		// Stops once the size is non-zero and equal in two polls in a row. The comparison reads
		// the old value before storing the new one. For example, sizes -1, 4096, 8192, 8192 stop
		// at the third poll.
		await(() -> size[0] == (size[0] = audio.size()) && size[0] > 0);
		byte[] played = audio.toByteArray();
		// Draining here keeps one press's bytes out of the next comparison.
		audio.reset();
		return played;
	}

	private byte[] pcm(Model model, String command) {
		// The expected bytes for one command string, decoded from the model's key file.
		return ir.GetAudioData(PathUtils.getModelFileName(model, command));
	}

	@Test
	public void keysPlay() throws Exception {
		Model dvd = save(Category.DVD, 301);
		// Vibration is turned on before the screen opens, so key presses must vibrate for 100 ms.
		prefs.edit().putBoolean("isShock", true).commit();
		Activity a = start(KeyboardActivity.class, dvd);
		assertEquals("Pioneer", text(a, R.id.top_bar_main_title));
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.dots);
		// Three page dots, with the first drawn as page01.
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.page01, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		assertArrayEquals(pcm(dvd, "12"), play(key(a, CustomImageButton.class, 12)));
		assertEquals(100, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The first switch button found. Successive presses must alternate between commands 25 and
		// 26.
		View playPause = key(a, CustomSwitchButton.class, -1);
		assertArrayEquals(pcm(dvd, "25"), play(playPause));
		assertArrayEquals(pcm(dvd, "26"), play(playPause));
	}

	@Test
	public void secondRemoteOfBrandKeepsFirst() throws Exception {
		Model first = save(Category.TV, 101, 0), second = save(Category.TV, 101, 1);
		// The two remotes of one brand must have different key-12 codes, so each screen below is
		// shown to play its own model.
		assertFalse(Arrays.equals(pcm(first, "12"), pcm(second, "12")));
		for (Model m : new Model[] {first, second}) {
			assertTrue(pcm(m, "12").length > 0);
			assertArrayEquals(pcm(m, "12"), play(key(start(KeyboardActivity.class, m), CustomImageButton.class, 12)));
		}
	}

	@Test
	public void outputPathPerPress() throws Exception {
		Model tv = save(Category.TV, 102);
		Activity a = start(KeyboardActivity.class, tv);
		View volume = key(a, CustomImageButton.class, 12);
		int[] timings = ir.getInfraArrayInt(PathUtils.getModelFileName(tv, "12"));

		// Under this Build.MODEL, the press must go to IrControlHolder's control. Its last frame
		// must equal the raw timings of key 12.
		ShadowBuild.setModel("HTC 802d");
		volume.performClick();
		await(() -> IrControlHolder.getControl(a).getLastFrame() != null);
		assertArrayEquals(timings, IrControlHolder.getControl(a).getLastFrame().getFrame());

		ShadowBuild.setModel("SM-G900F");
		Irda irda = new Irda();
		SamsungUtils.irMgr = irda;
		SamsungUtils.sendMethod = Irda.class.getMethod("write_irsend", String.class);
		volume.performClick();
		// The pattern is 38400, a comma, then the timings comma-joined. For example, [100, 200]
		// gives "38400,100,200".
		assertEquals("38400," + Arrays.toString(timings).replaceAll("[\\[\\] ]", ""), irda.sent);
		// This route must play no audio.
		assertEquals(0, audio.size());

		SamsungUtils.irMgr = null;
		// With irMgr cleared, the same key falls back to audio.
		assertArrayEquals(pcm(tv, "12"), play(volume));
	}

	@Test
	public void favourite() throws Exception {
		Model tv = save(Category.TV, 102);
		Activity a = start(KeyboardActivity.class, tv);
		View fav = a.findViewById(R.id.button_right);
		for (boolean added : new boolean[] {true, false}) {
			fav.performClick();
			// The first click adds the favourite and the second removes it, with the star icon
			// matching each state.
			assertEquals(added, tv.isFavModel());
			assertEquals(added ? R.drawable.btn_favorites_down : R.drawable.btn_favorites_up, resId(fav));
			Dialog popup = ShadowDialog.getLatestDialog();
			assertTrue(popup.isShowing());
			// The popup closes by itself while the looper is idled.
			await(() -> !popup.isShowing());
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void flingUpSwitchesModel() throws Exception {
		Model samsung = save(Category.TV, 101), sony = save(Category.TV, 102);
		for (Model m : new Model[] {samsung, sony}) ModelStore.getInstance().addFavorite(m, prefs.edit());
		Activity a = start(KeyboardActivity.class, samsung);
		View bar = a.findViewById(R.id.pull_up_actionbar);
		long t = SystemClock.uptimeMillis();
		// Sends DOWN, MOVE and UP (actions 0, 2, 1) 20 ms apart at y 400, 280 and 160, an upward
		// drag on the pager.
		for (int i = 0; i < 3; i++) a.findViewById(R.id.viewpager).dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, new int[] {0, 2, 1}[i], 2, 400 - 120 * i, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.GONE, bar.getVisibility());

		ViewGroup rows = (ViewGroup) popup.getContentView().findViewById(R.id.scroller);
		// Row 1 is the second favourite. Choosing it retitles the screen and swaps the on and off
		// state icons.
		rows.getChildAt(1).performClick();
		assertEquals("Sony", text(a, R.id.top_bar_main_title));
		assertEquals(R.drawable.bkg_switch_off, resId(rows.getChildAt(0).findViewById(R.id.scroll_model_state)));
		assertEquals(R.drawable.bkg_switch_on, resId(rows.getChildAt(1).findViewById(R.id.scroll_model_state)));

		popup.dismiss();
		// Dismissing the popup brings the action bar back.
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void slrScreen() throws Exception {
		Model slr = save(Category.SLRCamera, 901);
		Activity s = start(SLRCameraActivity.class, slr);
		assertEquals("Canon", text(s, R.id.top_bar_main_title));
		// The SLR screen's sound for command 33 is compared with readPcmData instead of
		// GetAudioData.
		assertArrayEquals(ir.readPcmData(PathUtils.getModelFileName(slr, "33")), play(key(s, CustomImageButton.class, 33)));
	}

	@Test
	public void temperatureBounds() throws Exception { // on the keyboard page, as a saved model opens
		Model air = save(Category.Airconditioner, 801);
		Activity a = start(KeyboardActivity.class, air);
		assertEquals("26 °C", text(a, R.id.temperature_text));
		View up = key(a, CustomAirConditionerTempIncButton.class, -1);
		View down = key(a, CustomAirConditionerTempDecButton.class, -1);
		// Ten presses up from 26 must stop at 29. An eleventh press still plays the 29 code.
		for (int i = 0; i < 10; i++) play(up);
		assertEquals("29 °C", text(a, R.id.temperature_text));
		assertArrayEquals(pcm(air, "29"), play(up));
		// Ten presses down must stop at 20, and a further press plays the 20 code.
		for (int i = 0; i < 10; i++) play(down);
		assertEquals("20 °C", text(a, R.id.temperature_text));
		assertArrayEquals(pcm(air, "20"), play(down));
	}

	@Test
	public void modeCycle() throws Exception {
		Model air = save(Category.Airconditioner, 801);
		Activity a = start(AirConditionerKeyboardActivity.class, air);
		assertEquals("Gree", text(a, R.id.top_bar_main_title));
		assertEquals("26 °C", text(a, R.id.temperature_text));
		View mode = key(a, CustomAirConditionerModeButton.class, -1);
		String[] codes = {"Z", "N", "C", "S", ""};
		int[] icons = {R.drawable.img_air_auto_up, R.drawable.img_air_hot_up, R.drawable.img_air_afef_up,
				R.drawable.img_air_wind_up, R.drawable.img_air_cold_up};
		// Each press moves to the next mode and plays 26 with that mode's suffix. The fifth press
		// plays plain 26 and shows the cold icon.
		for (int i = 0; i < codes.length; i++) {
			assertArrayEquals(pcm(air, "26" + codes[i]), play(mode));
			assertEquals(icons[i], resId(a.findViewById(R.id.air_mode)));
		}
	}
}
