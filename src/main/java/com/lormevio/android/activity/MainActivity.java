/*
 * Hosts the main screen: the centre lists the models of the active category, the left sliding menu
 * lists the categories and a favourites button, and the right menu holds the brand list with a
 * letter index, a search filter and pull-to-refresh. The current and previous categories are
 * static, so they outlive a single instance, and getActiveCategory falls back to the first cached
 * category when none is chosen. Brands are loaded on background threads and handed back through
 * the handler fields, after which setupBrandList binds them. Model rows reach their Model through
 * a tag two levels up, which the favourite, edit and delete actions use.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.lormevio.android.R;
import com.lormevio.android.adapter.BrandAdapter;
import com.lormevio.android.adapter.CategoryAdapter;
import com.lormevio.android.adapter.ModelAdapter;
import com.lormevio.android.adapter.SwipeModelAdapter;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.util.ValidationUtils;
import com.lormevio.android.view.LetterListView;
import com.lormevio.android.view.RefreshableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity {

	/**
	 * This is static, so the chosen category outlives this activity instance; null means no
	 * category is chosen, and getActiveCategory then uses the first one.
	 */
	private static Category currentCategory;
	private static Category previousCategory;
	/**
	 * Also static: the left menu opens automatically only on the first onCreate in the process.
	 */
	private static Boolean initialized = false;
	HashMap<String, Integer> brandIndexMap;
	private SlidingActivityHelper slidingMenuHelper;
	SlidingMenu slidingMenu;
	private ImageView showFavButton;
	private View slidingContent;
	RefreshableView refreshableView;
	private View emptyModelNote;
	private BrandAdapter brandAdapter;
	ArrayAdapter<Brand> brandFilterAdapter;
	private View brandListContainer;
	private View categoryListContainer;
	private ListView categoryListView;
	private EditText searchBrandText;
	ListView brandListView;
	ListView brandFilterListView;
	SwipeListView modelListView;
	private View favModelsContainer;
	private ListView favModelsListView;
	ModelAdapter favModelAdapter;
	SwipeModelAdapter modelListAdapter;
	private List<Model> modelsInCategory;
	LetterListView letterListView;
	AppCache appCache = AppCache.getInstance();
	/**
	 * Starts as an empty list, so the first call to reloadBrandsIfNeeded loads the brands.
	 */
	List<Brand> brands = Collections.emptyList();
	Handler listUpdateHandler = new ListUpdateHandler(this);
	Handler loadingHandler = new LoadingHandler(this);
	/**
	 * One listener serves both the full brand list and the filtered list.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new ItemClickListener(
			this);
	/**
	 * A start value of zero makes the first Back press show the hint, because the gap to the
	 * current time is far above 2000 ms.
	 */
	private long lastBackPressTime = 0L;

	private void initCategoryMenu() {
		createCategoryView();
		// The category list becomes the left menu, behind the content.
		slidingMenuHelper.setBehindContentView(categoryListContainer,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		showFavButton = (ImageView) categoryListContainer
				.findViewById(R.id.showFavBtn);
		// The favourites button is tagged with Category.FAV, just like a category row.
		showFavButton.setTag(Category.FAV);
	}

	private void createCategoryView() {
		categoryListContainer = getLayoutInflater().inflate(
				R.layout.category_list, null);
		categoryListView = (ListView) categoryListContainer
				.findViewById(R.id.category_list_view);
		categoryListView.setAdapter(new CategoryAdapter(this,
				appCache.getCategories()));
	}

	private void initModelList() {
		setTitleText(getActiveCategory().getName());
		modelListView = (SwipeListView) findViewById(R.id.model_list);
		modelListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		// Wide screens count as half their width, and the result minus 500 becomes the left
		// offset, with zero as the floor: 1080 gives 540 and then 40, 720 gives 220, and 480 gives
		// -20, which is clamped to 0.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		if (screenWidth > 1000) {
			screenWidth = screenWidth / 2;
		}
		float offset = screenWidth - 500;
		if (offset < 0) {
			offset = 0;
		}
		modelListView.setOffsetLeft(offset);
		emptyModelNote = findViewById(R.id.empty_model_note);
		// emptyModelNote must be assigned above before this call, because loadModels sets its
		// visibility.
		refreshModelList();
		modelListView.setSwipeListViewListener(new SwipeDismissListener(this));
	}

	void refreshModelList() {
		loadModels(getActiveCategory());
	}

	private void createBrandView() {
		brandListContainer = getLayoutInflater().inflate(R.layout.brand_list,
				null);
		brandListView = (ListView) brandListContainer
				.findViewById(R.id._brand_list_view);
		letterListView = (LetterListView) brandListContainer
				.findViewById(R.id.letter_list);
		searchBrandText = (EditText) brandListContainer
				.findViewById(R.id._search_brand_text);
		brandFilterListView = (ListView) brandListContainer
				.findViewById(R.id._brand_filter_list);
		searchBrandText.addTextChangedListener(new SearchTextWatcher(this));
		// The brand panel is the right-hand secondary menu.
		slidingMenu.setSecondaryMenu(brandListContainer);
		refreshableView = (RefreshableView) brandListContainer
				.findViewById(R.id.refreshable_view);
		refreshableView.setRefreshListener(new MainActionListener(this), 0);
	}

	final void setupBrandList() {
		// Nothing is set up while brands is empty, so the lists keep whatever adapters they
		// already had.
		if (!ValidationUtils.isEmpty(brands)) {
			brandAdapter = new BrandAdapter(this, R.layout.brand_row, brands);
			brandListView.setAdapter(brandAdapter);
			letterListView
					.setOnTouchingLetterChangedListener(new ItemSelectListener(
							this));
			buildBrandIndex();
			brandFilterAdapter = new ArrayAdapter<Brand>(this,
					R.layout.simple_row, brands);
			brandFilterListView.setAdapter(brandFilterAdapter);
			brandListView.setOnItemClickListener(onItemClickListener);
			brandFilterListView.setOnItemClickListener(onItemClickListener);
		}
	}

	private void buildBrandIndex() {
		brandIndexMap = new HashMap<String, Integer>();
		Set<String> indexSet = new LinkedHashSet<String>();
		// Brands "Acer", "apple", "Beko" give the index list [A, B] and the map A to 0, B to 2, so
		// tapping a letter can jump to the first brand of that letter.
		for (int i = 0; i < brands.size(); i++) {
			String name = brands.get(i).getName();
			// Each brand name needs at least one character, because charAt(0) is read.
			char nameChar = Character.toUpperCase(name.charAt(0));
			indexSet.add(String.valueOf(nameChar));
			char lastChar = ' ';
			if (i - 1 >= 0) {
				lastChar = Character.toUpperCase(brands.get(i - 1).getName().charAt(0));
			}
			// Only the first brand of each run of the same letter is recorded; a letter that comes
			// back after a different one overwrites its earlier position.
			if (lastChar != nameChar) {
				char indexLetter = Character.toUpperCase(nameChar);
				// Keys and the index list are upper-cased alike, as the brands are sorted
				// regardless of case.
				brandIndexMap.put(String.valueOf(indexLetter), i);
			}
		}
		// The letters are listed in the order they were first seen.
		letterListView.setIndexes(new ArrayList<String>(indexSet));
		letterListView.setVisibility(View.VISIBLE);
		letterListView.invalidate();
	}

	private boolean isCategoryChanged() {
		// This is true on the first check, when no category has been left yet.
		return previousCategory == null
				|| !previousCategory.equals(currentCategory);
	}

	final void startLoading() {
		// The loading handler is told first, and then the category load runs off the main thread.
		loadingHandler.sendEmptyMessage(1024);
		new Thread(new LoadCategoryRunnable(this)).start();
	}

	private void reloadBrandsIfNeeded() {
		// Brands are reloaded on a background thread only when the category changed or no brands
		// are loaded yet.
		if (isCategoryChanged() || ValidationUtils.isEmpty(brands)) {
			// The popup is shown before the background check starts.
			showPopup();
			new Thread(new CheckCategoryRunnable(this)).start();
		}
	}

	private void refreshCategoryIcons() {
		// The icon is reset for the category being left, or for the current one when no category
		// has been left yet.
		Category category = previousCategory == null ? currentCategory
				: previousCategory;
		View previousItemView = categoryListView.findViewWithTag(category);
		if (previousItemView != null) {
			ImageView icon = (ImageView) previousItemView
					.findViewById(R.id.category_icon);
			icon.setImageResource(category.getIcon());
		}
	}

	private void createFavView() {
		favModelsContainer = getLayoutInflater().inflate(R.layout.fav_models,
				null);
		// The adapter is made once over the ModelStore favourites list and reused.
		if (favModelAdapter == null) {
			favModelAdapter = new ModelAdapter(this, ModelStore.getInstance()
					.getFavorites());
		}
		favModelsListView = (ListView) favModelsContainer
				.findViewById(R.id.fav_models_list);
		favModelsListView.setAdapter(favModelAdapter);
	}

	Model getModelFromView(View item) {
		// The model is tagged on the view two levels above the tapped one, so the row layout must
		// keep that nesting.
		return (Model) ((View) item.getParent().getParent())
				.getTag();
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		slidingMenuHelper = new SlidingActivityHelper(this);
		// The helper's onCreate must run before the menu it holds can be read.
		slidingMenuHelper.onCreate(savedInstanceState);
		slidingMenu = slidingMenuHelper.getSlidingMenu();
		slidingMenu.setOnOpenListener(new MenuOpenListener(this));
		slidingMenu.setOnOpenSecondaryListener(new MenuStateListener(this));
		// LEFT_RIGHT provides a left and a right menu; TOUCHMODE_NONE stops swipes on the content
		// from opening them, so only the buttons and code open them.
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// The main content is kept so that selectCategory can put it back after the favourites
		// view has replaced it.
		slidingContent = slidingMenu.getContent();
	}

	private void loadModels(Category category) {
		modelsInCategory = ModelStore.getInstance().getModelList(
				category.getKey());
		// A new adapter is built on each load from ModelStore's list for the category key, and the
		// empty note shows when that list is empty.
		modelListAdapter = new SwipeModelAdapter(this, modelsInCategory);
		modelListView.setAdapter(modelListAdapter);
		if (ValidationUtils.isEmpty(modelsInCategory)) {
			emptyModelNote.setVisibility(View.VISIBLE);
		} else {
			emptyModelNote.setVisibility(View.GONE);
		}
	}

	private void selectCategoryView(Category category, View categoryView) {
		refreshCategoryIcons();
		ImageView image = (ImageView) categoryView
				.findViewById(R.id.category_icon);
		image.setImageResource(category.getSelectedIcon());
		setTitleText(category.getName());
	}

	void openKeyboardWithActiveCategory(Model model) {
		openKeyboardWith(model, getActiveCategory());
	}

	public static Category getSelectedCategory() {
		return currentCategory;
	}

	public Category getActiveCategory() {
		// With no current category, the first category from AppCache is used.
		return currentCategory == null ? AppCache.getInstance()
				.getFirstCategory() : currentCategory;
	}

	@Override
	protected int getTopLeftIconUp() {
		return R.drawable.btn_menu_top_up;
	}

	public void backToLeft(View view) {
		slidingMenu.toggle();
	}

	@Override
	protected int getTopLeftIconDown() {
		return R.drawable.btn_menu_top_down;
	}

	@Override
	public void clickTopLeft(View view) {
		slidingMenu.toggle();
	}

	@Override
	public void clickTopRight(View view) {
		// Brands are checked, and reloaded if needed, before the right menu opens.
		reloadBrandsIfNeeded();
		slidingMenuHelper.showSecondaryMenu();
	}

	@Override
	protected String getPageName() {
		return "MainActivity";
	}

	public void editModel(View view) {
		Bundle bundle = new Bundle();
		// The row's model goes to EditModelNameActivity under "bundle_edit_model".
		Model model = getModelFromView(view);
		bundle.putSerializable("bundle_edit_model", model);
		startScreenWithOptions(EditModelNameActivity.class, false, bundle);
	}

	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		// Models are loaded from storage before the lists below read them, and the sliding menu
		// must exist before the category and brand menus are attached to it.
		ModelStore.getInstance().loadModels(getStorage());
		initSlidingMenu(savedInstanceState);
		initCategoryMenu();
		createBrandView();
		initModelList();

		// When the intent carries Category.FAV as "selected_category", the favourites view is
		// shown at once.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("selected_category") != null) {
				Category selectedCategory = (Category) bundle
						.getSerializable("selected_category");
				if (Category.FAV == selectedCategory) {
					showFavModels(null);
				}
			}
		}

		if (!initialized) {
			slidingMenu.toggle();
			initialized = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// A second press of Back within 2000 ms exits, otherwise a hint is shown and the time
		// stored. Back is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only ACTION_DOWN counts as a press, so each press is timed once.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					Toast.makeText(getApplicationContext(),
							getText(R.string.back_exit), Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					exitApp();
				}
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void removeFav(final View favButton) {
		// The tapped view is handed to the OK listener, and Cancel has its own listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_remove_fav);
		builder.setTitle(getText(R.string.tip));
		builder.setPositiveButton(R.string.ok, new ConfirmRemoveFavListener(
				this, favButton));
		builder.setNegativeButton(R.string.cancel,
				new CancelRemoveFavListener(this));
		builder.create().show();
	}

	public void removeModel(final View deleteButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_remove_device);
		builder.setTitle(getText(R.string.tip));
		builder.setPositiveButton(R.string.ok, new ConfirmRemoveModelListener(
				this, deleteButton));
		builder.setNegativeButton(R.string.cancel,
				new CancelRemoveModelListener(this));
		builder.create().show();
	}

	public void selectCategory(View categoryView) {
		// The main content is put back first, so any category tap leaves the favourites view, even
		// when the same category is picked again.
		slidingMenu.setContent(slidingContent);
		Category selectedCategory = (Category) categoryView.getTag();
		// Categories are compared by reference; picking the current one again leaves the menu open
		// and the list unchanged.
		if (selectedCategory != currentCategory) {
			// previousCategory takes the active category, which is the first one when none was
			// chosen.
			previousCategory = getActiveCategory();
			currentCategory = selectedCategory;
			selectCategoryView(currentCategory, categoryView);
			loadModels(currentCategory);
			slidingMenu.showContent();
		}
	}

	public void showContent(View v) {
		slidingMenu.showContent();
	}

	public void showFavModels(View fromButton) {
		// The favourites view is created only on first use.
		if (favModelsContainer == null) {
			createFavView();
		}
		View previousItemView = categoryListView
				.findViewWithTag(getActiveCategory());
		if (previousItemView != null) {
			final ImageView icon = (ImageView) previousItemView
					.findViewById(R.id.category_icon);
			icon.setImageResource(getActiveCategory().getIcon());
			// Clearing the current category makes getActiveCategory fall back to the first one
			// until another is chosen; this happens only when the active category's row is found.
			currentCategory = null;
		}
		// The content is swapped only when favourites are not already shown, and showContent then
		// closes any open menu.
		if (!isFavShowing()) {
			slidingMenu.setContent(favModelsContainer);
		}
		slidingMenu.showContent();
	}

	public void showKeyboardFromFav(View rowView) {
		Model model = (Model) rowView.getTag();
		openKeyboardWith(model, Category.FAV);
	}

	public void showSettings(View btn) {
		navigateTo(HelpActivity.class);
	}

	public void toggleFav(View favButton) {
		int colorId;
		Model model = getModelFromView(favButton);
		// A favourite is removed and its cell turns gray; any other model is added and its cell
		// turns red.
		if (model.isFavModel()) {
			Log.i("remove fav", model.getName());
			ModelStore.getInstance().removeFav(model, getPrefsEditor());
			colorId = R.color.gray_cell;
		} else {
			Log.i("toggle fav", model.getName());
			ModelStore.getInstance().addFavorite(model, getPrefsEditor());
			colorId = R.color.red;
		}
		modelListAdapter.notifyDataSetChanged();
		((View) favButton.getParent()).setBackgroundResource(colorId);
	}

	@Override
	protected int getAddIconUp() {
		return R.drawable.btn_add_top_up;
	}

	@Override
	protected int getAddIconDown() {
		return R.drawable.btn_add_top_down;
	}

	public boolean isFavShowing() {
		// True only while the favourites container is the very view set as content.
		return slidingMenu.getContent() == favModelsContainer;
	}
}
