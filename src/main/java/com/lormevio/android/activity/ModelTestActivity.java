/*
 * Shows a test keyboard for the model picked during matching, shows a guide image for its category
 * once, and saves the model when the user confirms. saveModel stores the model through storeModel
 * and, after two seconds, opens the keyboard with the same extras. Back leads to MatchingActivity,
 * and getModel serves the model to anything holding this screen as a ModelProvider.
 */
package com.lormevio.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.provider.ModelProvider;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.util.KeyboardLayouts;
import com.lormevio.android.util.PathUtils;

import java.io.IOException;
import java.util.Timer;

public class ModelTestActivity extends BaseActivity implements ModelProvider {

	private Model model;
	private View keyboardContainer;

	private static void fillModelFields(Model model) {
		// The display name is the brand's string form, and the path is the model directory from
		// PathUtils.
		model.setDisplayName(model.getBrand().toString());
		model.setPath(PathUtils.getModelDir(model));
	}

	private void inflateKeyboard(Category category) {
		keyboardContainer = findViewById(R.id.keyboard_container);
		// The category's test layout is added as a child of the container.
		getLayoutInflater().inflate(KeyboardLayouts.getTestLayoutId(category),
				(ViewGroup) keyboardContainer);
	}

	@Override
	protected Class<?> getBackTarget() {
		return MatchingActivity.class;
	}

	@Override
	protected int getTopLeftIconUp() {
		return R.drawable.btn_back_top_up;
	}

	@Override
	protected int getTopLeftIconDown() {
		return R.drawable.btn_back_top_down;
	}

	@Override
	public void clickTopLeft(View view) {
		navigateBack();
	}

	private void showCategoryGuide() {
		final AppCache cache = AppCache.getInstance();
		// The guide is marked as shown before it is displayed, so it appears once per category for
		// as long as the prefs keep the mark.
		if (cache.isGuideUnseen(model.getCategory(), getPrefs())) {
			cache.markGuideShown(model.getCategory(), getPrefsEditor());
			ImageView imageView = (ImageView) findViewById(R.id.category_guide);
			imageView.setImageResource(model.getCategory().getGuideImgResId());
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new HideOnClickListener(this));
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.test_key_title;
	}

	@Override
	protected String getPageName() {
		return "ModelTestActivity";
	}

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_model_test);
		super.onCreate(savedInstanceState);
		setPopupImage(R.drawable.btn_save_down);
		// The popup image and text are set once here, before any save shows the popup.
		setPopupText(R.string.model_saved_success);
		model = (Model) getIntent().getExtras().getSerializable("selected_model");
		inflateKeyboard(model.getCategory());
		showCategoryGuide();
	}

	public void saveModel(View saveBtn) throws IOException {
		// The button is disabled first so a second tap cannot store the model twice.
		saveBtn.setEnabled(false);
		showPopup();
		storeModel(model, getPrefsEditor());
		final Bundle bundle = getIntent().getExtras();
		bundle.putSerializable("selected_model", model);
		// The keyboard opens after two seconds, which lets the popup show; the matching index is
		// reset so the next match starts from the beginning.
		new Timer().schedule(new OpenKeyboardTask(this, bundle), 2000L);
		MatchingActivity.resetIndex();
	}

	/**
	 * Saves a tested model as a remote: its codes move from the temp dir into its brand dir, and
	 * the model is stored with its name and that dir.
	 */
	static void storeModel(Model model, SharedPreferences.Editor editor) throws IOException {
		// Order matters: the config is applied before the temp data is cleared, and the fields are
		// filled before the store adds the model, so the stored model carries its name and
		// directory.
		PathUtils.applyModelConfig(model);
		PathUtils.clearTempData();
		fillModelFields(model);
		ModelStore.getInstance().addModel(model, editor);
	}

	@Override
	public Model getModel() {
		return model;
	}
}
