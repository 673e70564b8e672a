/*
 * Steps through the candidate models for a chosen brand and category, playing each one's matching
 * command so the user can find one that works. The models are fetched by a task started in
 * onCreate. add and sub move a static index one step forward or back, wrap it at both ends, and
 * update the shown number and the progress bar. confirm passes the last played model on to
 * ModelTestActivity, and the static index stays until resetIndex clears it.
 */
package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.PlayUtils;
import com.lormevio.android.view.ToggleImageView;

import java.util.List;

public class MatchingActivity extends BaseActivity {

	/**
	 * These are static, so the position survives leaving and returning to this screen until
	 * resetIndex sets both back to -1, which means no model has been played.
	 */
	static int currentIndex = -1;
	static int lastIndex = -1;
	ProgressBar progressBar;
	AsyncTask<Object, ?, ?> loadTask;
	private AsyncTask<Object, ?, ?> matchTask;
	List<Model> models;
	Brand brand;
	Category category;
	AppCache appCache;
	Model currentModel;
	private TextView indexText;
	TextView autoMatchButtonText;
	TextView autoMatchDownButtonText;
	ToggleImageView autoMatchButton;
	Handler handler = new Handler();
	Runnable tickRunnable = new PlaybackRunnable(this);

	private void bindButtons() {
		autoMatchButton.setOnLongClickListener(new MatchingLongClickListener(
				this));
		autoMatchButton.setOnTouchListener(new MatchingTouchListener(this));
	}

	private void startMatching() {
		showPopup();
		loadTask = new DownloadTask(this);
		matchTask = new FetchModelsTask(this);
		matchTask.execute();
	}

	private void updateProgress() {
		// The float cast keeps the division from truncating: the third of eight models gives
		// 3/8*100 = 37.5, which is stored as 37.
		int progress = (int) ((float) (getWrappedIndex() + 1) / models.size() * 100);
		progressBar.setProgress(progress);
	}

	private int getWrappedIndex() {
		// Moves are one step at a time, so wrapping by one step is enough: with 5 models, -1
		// becomes 4 and 5 becomes 0, and the wrapped value is written back.
		if (currentIndex < 0) {
			currentIndex = models.size() - 1;
		} else if (currentIndex >= models.size()) {
			currentIndex = 0;
		}
		return currentIndex;
	}

	void playModelAt(List<Model> results, int i) {
		// The command to play is an integer resource chosen by the model's category; the number
		// shown is 1-based.
		this.currentModel = results.get(i);
		PlayUtils.playModel(this, currentModel,
				getResources().getInteger(
						currentModel.getCategory().getMathcingCmdResId()));
		setIndexText(i + 1);
	}

	final void setIndexText(int i) {
		indexText.setText(String.valueOf(i));
	}

	private void moveIndex(int indexOffset) {
		MatchingActivity.currentIndex += indexOffset;
		// lastIndex gets the value before wrapping, so it can be -1 or models.size().
		lastIndex = currentIndex;
		playModelAt(models, getWrappedIndex());
		updateProgress();
		Log.i("play", "index:" + MatchingActivity.currentIndex);
	}

	public static void resetIndex() {
		currentIndex = -1;
		lastIndex = -1;
	}

	public void add(View caller) {
		moveIndex(1);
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

	public void confirm(View caller) {
		// Nothing happens until at least one model has been played; the chosen model is added to
		// the extras this screen received.
		if (currentModel != null) {
			Bundle bundle = getIntent().getExtras();
			bundle.putSerializable("selected_model", currentModel);
			navigateTo(ModelTestActivity.class, bundle);
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.mathing_device_title;
	}

	@Override
	protected String getPageName() {
		return "MatchingActivity";
	}

	@Override
	protected void navigateBack() {
		// The index is cleared so the next visit starts over.
		resetIndex();
		super.navigateBack();
	}

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_matching);
		super.onCreate(savedInstanceState);
		appCache = AppCache.getInstance();
		progressBar = (ProgressBar) findViewById(R.id.matching_progressbar);
		indexText = (TextView) findViewById(R.id.matching_index);
		autoMatchButtonText = (TextView) findViewById(R.id.auto_match_btn_text);
		autoMatchDownButtonText = (TextView) findViewById(R.id.auto_match_down_btn_text);
		autoMatchButton = (ToggleImageView) findViewById(R.id.matching_button_auto);
		autoMatchButton.setDisableAutoToggleToSrcImg(true);
		Bundle bundle = getIntent().getExtras();
		// The extras must carry "selected_category" and "selected_brand".
		category = (Category) bundle.getSerializable("selected_category");
		brand = (Brand) bundle.getSerializable("selected_brand");
		setTitleText(R.string.mathing_device_title);
		bindButtons();
		startMatching();

		// A restored index from an earlier visit is shown as 1-based; -1 (none yet) shows nothing.
		if (currentIndex >= 0) {
			setIndexText(currentIndex + 1);
		}
	}

	public void sub(View caller) {
		moveIndex(-1);
	}
}
