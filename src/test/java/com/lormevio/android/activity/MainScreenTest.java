/*
 * Drives MainActivity, FavModelsActivity and EditModelNameActivity under Robolectric against a
 * ServiceStub. It checks the category list, the brand index and search, the swipe actions on model
 * rows, and model renaming. Each test reaches the main screen on the TV category through
 * startOnTv, then acts through clicks and synthetic touch events. Saved state is read back by
 * reloading the store from the "SAVED_MODELS" preference, so checks see what was persisted rather
 * than what is in memory. Most helpers idle the main looper before touching views, so posted UI
 * work has run first.
 */
package com.lormevio.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.lormevio.android.sqlite.model.Category.*;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.*;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.view.LetterListView;

import java.io.File;
import java.util.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.service.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The preferences file named after app_name is the one the store writes through save and the
	 * one saved reads back from.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), 0);
	private ServiceStub stub;
	/**
	 * AppCache and ModelStore are singletons, so setUp resets the parts of them these tests depend
	 * on.
	 */
	private final AppCache cache = AppCache.getInstance();
	private final ModelStore store = ModelStore.getInstance();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		stub = ServiceStub.start(0, new File("stubs/service/data"));
		// The property points the app at the ServiceStub address, which serves files from
		// stubs/service/data.
		System.setProperty("lormevio.service", stub.getAddress());
		// The brand test later sets this root path to empty and then expects the forbidden dialog.
		cache.setRootPath("p1");
		// Loading "[]" empties the in-memory model lists before each test.
		store.loadModels("[]");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * The id fixes the internal name as "M" plus the id, while the display name is what rows show;
	 * addModel also writes the preferences through the editor.
	 */
	private Model save(int id, String name) {
		Model m = new Model();
		m.setId(id);
		m.setName("M" + id);
		m.setDisplayName(name);
		m.setPath("/");
		m.setCategory(TV);
		store.addModel(m, prefs.edit());
		return m;
	}

	/**
	 * Reloads from the persisted JSON before reading, so a model only counts if it reached the
	 * preferences.
	 */
	private List<Model> saved(Category c) {
		store.loadModels(prefs.getString("SAVED_MODELS", "[]"));
		return store.getModelList(c.getKey());
	}

	/**
	 * Polls up to 100 times, 50 ms apart, idling the looper each time, which gives about five
	 * seconds before the final assertion fails.
	 */
	private void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.call());
	}

	private void startOnTv() { // the category is kept across starts
		// If the category list is hidden, button_left reveals it; choosing DVD and then TV makes
		// the last tap a change of category whichever one was kept.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (!view(R.id.category_list_view).isShown()) {
			click(R.id.button_left);
		}
		row(R.id.category_list_view, DVD.ordinal()).performClick();
		click(R.id.button_left);
		row(R.id.category_list_view, TV.ordinal()).performClick();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		idle();
		return main.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	private ListView list(int id) {
		return (ListView) view(id);
	}

	/**
	 * Rows are looked up with getChildAt, so only rows currently laid out can be reached.
	 */
	private View row(int id, int i) {
		return list(id).getChildAt(i);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Intent started(Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Each triple is action, x and y for MotionEvent.obtain, where 0 is ACTION_DOWN, 1 is
	 * ACTION_UP and 2 is ACTION_MOVE, all with zero times.
	 */
	private void gesture(View v, int[][] events) {
		for (int[] e : events) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0));
		}
		idle();
	}

	/**
	 * Seeds the TV brand cache with the given names, with ids counting up from 0, then opens the
	 * brand screen with button_right and waits for at least one row.
	 */
	private ListView openBrands(String... cached) throws Exception {
		ArrayList<Brand> brands = new ArrayList<Brand>();
		for (String name : cached) {
			brands.add(new Brand(brands.size(), name));
		}
		cache.putBrands(TV.getId(), brands);
		startOnTv();
		click(R.id.button_right);
		ListView list = list(R.id._brand_list_view);
		await(() -> list.getCount() > 0);
		return list;
	}

	private ViewGroup swipeOpen() {
		// A left swipe on the first row, with x going from 300 down to 60 at y 9, which must
		// expose the row's back view of action buttons.
		gesture(view(R.id.model_list), new int[][] {{0, 300, 9}, {2, 200, 9}, {2, 60, 9}, {1, 60, 9}});
		ViewGroup back = (ViewGroup) row(R.id.model_list, 0).findViewById(R.id.swipelist_backview);
		assertTrue(back.isShown());
		return back;
	}

	private CharSequence message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	/**
	 * -1 and -2 are AlertDialog's positive and negative button ids.
	 */
	private void answer(boolean ok) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? -1 : -2).performClick();
		idle();
	}

	/** A category's models or a note; a model's keyboard; back twice leaves. */
	@Test
	public void categoriesListTheirModels() {
		Model m = save(1, "Hall");
		startOnTv();
		assertEquals("TV", text(view(R.id.top_bar), R.id.top_bar_main_title));
		View model = row(R.id.model_list, 0).findViewById(R.id.row_model_name);
		assertEquals("Hall", ((TextView) model).getText().toString());
		model.performClick();
		Intent keyboard = started(KeyboardActivity.class);
		assertEquals(m, keyboard.getSerializableExtra("selected_model"));
		assertEquals(TV, keyboard.getSerializableExtra("selected_category"));
		click(R.id.button_left);
		View dvd = row(R.id.category_list_view, DVD.ordinal());
		dvd.performClick();
		ImageView icon = (ImageView) dvd.findViewById(R.id.category_icon);
		assertEquals(R.drawable.icon_index_dvd_down, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("DVD", text(view(R.id.top_bar), R.id.top_bar_main_title));
		assertTrue(view(R.id.empty_model_note).isShown());
		// A fresh MainActivity checks the back key: the first press only shows the back_exit
		// toast, and the second finishes the screen.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(app.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	/** Cached brands, initials of any case index alike; a pull reloads; 403. */
	@Test
	public void brandsIndexRefreshAndForbidden() throws Exception {
		ArrayList<String> names = new ArrayList<String>();
		for (char c = 'A'; c <= 'Z'; c++) {
			// Two brands per letter from A to Z make 52 in all; the second M brand is "m2" in
			// lower case, yet the index must still hold 26 letters.
			Collections.addAll(names, c + "1", (c == 'M' ? "m" : "" + c) + "2");
		}
		ListView list = openBrands(names.toArray(new String[0]));
		LetterListView letters = main.letterListView;
		assertEquals(26, letters.getIndexes().size());
		// With 26 equal slots, 27/52 of the height is the middle of slot 13, the letter N, and two
		// brands per letter put N1 at position 26.
		int y = letters.getHeight() * 27 / 52;
		gesture(letters, new int[][] {{0, 5, y}, {1, 5, y}});
		assertEquals(26, list.getFirstVisiblePosition());
		// Touching the top slot scrolls back to the start before the pull.
		gesture(letters, new int[][] {{0, 5, 1}, {1, 5, 1}});
		// A downward drag at x 50, from y 10 to 600, is the pull that reloads the brands from the
		// service.
		int[][] pull = {{0, 50, 10}, {2, 50, 300}, {2, 50, 600}, {1, 50, 600}};
		gesture(list, pull);
		await(() -> list.getCount() == 4);
		// Four brands come back; the alpha header shows for LG, Philips and Samsung but not for
		// Sony, which shares Samsung's initial.
		for (int i = 0; i < 4; i++) {
			View row = row(R.id._brand_list_view, i);
			assertEquals("LG Philips Samsung Sony".split(" ")[i], text(row, R.id.name));
			assertEquals(i < 3, row.findViewById(R.id.alpha).isShown());
		}
		assertEquals(Arrays.asList("L", "P", "S"), letters.getIndexes());
		cache.setRootPath("");
		gesture(list, pull);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.forbidden), message());
	}

	/** Filter rule: typing filters; a tap opens matching, kept models cleared. */
	@Test
	public void searchFiltersAndOpensMatching() throws Exception {
		openBrands("Samsung", "Sony", "Sanyo");
		ListView filtered = list(R.id._brand_filter_list);
		((TextView) view(R.id._search_brand_text)).setText("so");
		// Of the three cached names, "so" must match only Sony.
		await(() -> filtered.getCount() == 1);
		// A non-null model list is planted so that the null check below proves the tap cleared it.
		cache.setModels(new ArrayList<Model>());
		filtered.performItemClick(row(R.id._brand_filter_list, 0), 0, 0);
		Intent matching = started(MatchingActivity.class);
		assertEquals("Sony", ((Brand) matching.getSerializableExtra("selected_brand")).getName());
		assertEquals(TV, matching.getSerializableExtra("selected_category"));
		assertNull(cache.getModels());
	}

	/** Make, open and remove a favourite, on the main screen and the favourites screen; remove a model. */
	@Test
	public void favouritesAndRemoval() {
		Model m = save(1, "Hall");
		startOnTv();
		ViewGroup back = swipeOpen();
		// As the steps below use them, child 0 of the back view makes a favourite, child 1 opens
		// renaming and child 2 removes; after favouriting, the back view turns red.
		back.getChildAt(0).performClick();
		assertEquals(app.getColor(R.color.red), ((ColorDrawable) back.getBackground()).getColor());
		assertEquals(1, saved(FAV).size());
		FavModelsActivity favScreen = Robolectric.setupActivity(FavModelsActivity.class);
		ListView favList = (ListView) favScreen.findViewById(R.id.fav_model_list);
		favList.getChildAt(0).performClick();
		assertEquals(m, shadowOf(favScreen).getNextStartedActivity().getSerializableExtra("selected_model"));
		((ViewGroup) favList.getChildAt(0)).getChildAt(1).performClick();
		// Child 1 of a favourites row asks for confirmation, and only the positive answer removes
		// the favourite.
		answer(true);
		assertEquals(0, favList.getCount());
		assertEquals(0, saved(FAV).size());
		// Favouriting again through the store sets up the same check on the main screen's
		// favourites list.
		store.addFavorite(m, prefs.edit());
		click(R.id.button_left);
		click(R.id.showFavBtn);
		ViewGroup fav = (ViewGroup) row(R.id.fav_models_list, 0);
		assertEquals("Hall", text(fav, R.id.row_model_name));
		fav.performClick();
		assertEquals(FAV, started(KeyboardActivity.class).getSerializableExtra("selected_category"));
		fav.getChildAt(1).performClick();
		// A negative answer keeps the favourite.
		answer(false);
		assertTrue(m.isFavModel());
		fav.getChildAt(1).performClick();
		answer(true);
		assertEquals(0, list(R.id.fav_models_list).getCount());
		assertEquals(0, saved(FAV).size());
		store.addFavorite(m, prefs.edit());
		startOnTv();
		swipeOpen().getChildAt(2).performClick();
		// Removing a model also asks first; once confirmed, it disappears from favourites too.
		answer(false);
		assertEquals(1, saved(TV).size());
		swipeOpen().getChildAt(2).performClick();
		answer(true);
		assertEquals(0, saved(TV).size());
		assertEquals(0, saved(FAV).size());
		store.addFavorite(save(1, "Hall"), prefs.edit());
		save(2, "Den");
		startOnTv();
		ListView models = list(R.id.model_list);
		// Passing row 0, the red favourite Hall, as the convert view for position 1 checks that a
		// recycled row is redrawn with Den's name and the gray background.
		View reused = models.getAdapter().getView(1, row(R.id.model_list, 0), models);
		assertEquals("Den", text(reused, R.id.row_model_name));
		assertEquals(app.getColor(R.color.gray_cell), ((ColorDrawable) reused.findViewById(R.id.swipelist_backview).getBackground()).getColor());
	}

	/**
	 * Types the name into the rename screen and clicks the input's third sibling; the result is
	 * the next started intent, or null if the name was refused.
	 */
	private Intent rename(Intent edit, String name) {
		Activity screen = Robolectric.buildActivity(EditModelNameActivity.class, edit).setup().get();
		TextView input = (TextView) screen.findViewById(R.id.new_name);
		input.setText(name);
		((ViewGroup) input.getParent()).getChildAt(2).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Unchanged goes back; empty, over 16 or taken is refused; valid is saved, shown. */
	@Test
	public void renameValidatesAndSaves() {
		save(1, "Hall");
		save(2, "Bedroom");
		startOnTv();
		swipeOpen().getChildAt(1).performClick();
		Intent edit = started(EditModelNameActivity.class);
		// "Hall " is the current name plus a space, so it counts as unchanged and the screen goes
		// back.
		assertNotNull(rename(edit, "Hall "));
		for (String name : new String[] {"", "x".repeat(17), "Bedroom"}) {
			assertNull(rename(edit, name));
			// Empty and 17-character names get invalid_model_name, and a name already in use gets
			// duplicate_model_name.
			assertEquals(app.getString(name == "Bedroom" ? R.string.duplicate_model_name : R.string.invalid_model_name), message());
		}
		// The intent returned after a valid save restarts MainActivity, which must show the
		// trimmed name.
		main = Robolectric.buildActivity(MainActivity.class, rename(edit, " Kitchen ")).setup().get();
		assertEquals("Kitchen", saved(TV).get(0).getDisplayName());
		assertEquals("Kitchen", text(row(R.id.model_list, 0), R.id.row_model_name));
	}
}
