/*
 * Shows the keyboard pages of one model in a ViewPager with a row of page dots, and lets the user
 * mark that model as a favourite or switch to another favourite. onCreate reads the model from the
 * intent, then refreshPages builds the pages and dots, and initViews builds a switcher popup that
 * lists the favourites. An upward fling on the pager opens that popup, and tapping a row calls
 * switchModel, which swaps the model and rebuilds the pages. The top-right button toggles the
 * favourite state in ModelStore, shows a popup message and later restores its icon through a
 * shared timer.
 */
package com.lormevio.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.adapter.GuidePagerAdapter;
import com.lormevio.android.provider.ModelProvider;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.util.KeyboardLayouts;
import com.lormevio.android.view.ToggleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class KeyboardActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		GestureDetector.OnGestureListener, View.OnTouchListener, ModelProvider {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	/**
	 * The model whose keyboard is shown; switchModel replaces it, and getModel hands it to
	 * anything holding this screen as a ModelProvider.
	 */
	private Model model;
	private PopupWindow popupWindow;
	private ViewGroup popupContent;
	private GestureDetector gestureDetector;
	View pullUpActionBar;
	private LinearLayout dotsLayout;
	/**
	 * Holds one row per favourite model; it is assigned only when there is at least one favourite.
	 */
	private ViewGroup scroller;
	private final Timer favIconTimer = new Timer();

	/**
	 * One dot per page, in page order, kept in step with the children of dotsLayout by
	 * refreshPages.
	 */
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	/**
	 * Shared by every dot; its 10-pixel side margins are set in onCreate before the first dot is
	 * made.
	 */
	private LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, matching the index into dotViews.
		updatePageDots(position);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	protected int getTopLeftIconUp() {
		return R.drawable.btn_back_top_up;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected int getTopLeftIconDown() {
		return R.drawable.btn_back_top_down;
	}

	@Override
	public void clickTopLeft(View view) {
		navigateBack();
	}

	@Override
	public void clickTopRight(View view) {
		final ModelStore cacheStore = ModelStore.getInstance();
		// The icon and message follow the state before the toggle: a favourite is removed and gets
		// the up icon, and any other model is added and gets the down icon.
		if (model.isFavModel()) {
			cacheStore.removeFav(model, getPrefsEditor());
			setPopupText(R.string.remove_fav_sucssful);
			rightButton.setImageResource(R.drawable.btn_favorites_up);
		} else {
			cacheStore.addFavorite(model, getPrefsEditor());
			setPopupText(R.string.add_fav_sucssful);
			rightButton.setImageResource(R.drawable.btn_favorites_down);
		}
		showPopup();
		// After two seconds the task restores the favourite icon; every tap uses the screen's one
		// timer thread, ended when the screen is destroyed.
		favIconTimer.schedule(new ResetFavIconTask(this), 2000);
	}

	@Override
	protected void onDestroy() {
		favIconTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected String getPageName() {
		return "KeyboardActivity";
	}

	private void initViews() {
		gestureDetector = new GestureDetector(this);
		pullUpActionBar = findViewById(R.id.pull_up_actionbar);
		// The switcher popup is built once here; passing true to the constructor makes it
		// focusable while shown.
		popupContent = (ViewGroup) getLayoutInflater().inflate(
				R.layout.model_fast_switch, null);
		popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		// Touches on the pager go to the gesture detector, which acts only on an upward fling.
		viewPager.setOnTouchListener(this);
		viewPager.setLongClickable(true);
		// This must come after popupContent is inflated above, because the rows are added to a
		// view inside it.
		populateModelSwitcher();
	}

	@Override
	protected void initFavButton() {
		rightButton = (ToggleImageView) findViewById(R.id.button_right);
		if (rightButton != null) {
			// The starting icon matches the model: the down icon marks a favourite and the up icon
			// any other model.
			if (model.isFavModel()) {
				rightButton.setImageResource(R.drawable.btn_favorites_down);
			} else {
				rightButton.setImageResource(R.drawable.btn_favorites_up);
			}
			rightButton.setDisableAutoToggle(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_keyboard);
		// The model comes from the "selected_model" extra and is set before super.onCreate, so it
		// is ready for the overrides that read it, such as initFavButton and updateTitle.
		model = (Model) getIntent().getExtras().getSerializable("selected_model");
		super.onCreate(savedInstanceState);
		setPopupImage(R.drawable.btn_save_down);
		dotsLayout = (LinearLayout) findViewById(R.id.dots);
		dotLayoutParams.setMargins(10, 0, 10, 0);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		// refreshPages needs dotsLayout and viewPager, which are assigned above; initViews runs
		// after it.
		refreshPages();
		initViews();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// The finger must end more than 100 pixels above where it started, with any nonzero
			// vertical speed; a drag from y=600 to y=450 qualifies, and one to y=550 does not.
			if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 0) {
				showSwitcherPopup();
				pullUpActionBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// nothing
		}
		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown returns false, so the detector reports the press as unhandled and the pager still
		// runs its own touch handling for paging.
		return gestureDetector.onTouchEvent(event);
	}

	public void switchModel(View row) {
		// row is a switcher row whose tag holds a Model, set in populateModelSwitcher.
		model = (Model) row.getTag();
		highlightSelectedSwitch(row);
		refreshPages();
	}

	@Override
	protected void updateTitle() {
		setHeaderText(model.getDisplayName());
	}

	public void refreshPages() {
		// Old dots are cleared first, so a switched model with fewer pages leaves none behind.
		dotsLayout.removeAllViews();
		dotViews.clear();
		updateTitle();
		List<View> layouts = getCategoryViews();
		for (int i = 0; i < layouts.size(); i++) {
			ImageView imgView = new ImageView(this);
			imgView.setLayoutParams(dotLayoutParams);
			// The first dot starts as page01, matching the first page shown after the adapter is
			// set.
			if (i == 0) {
				imgView.setBackgroundResource(R.drawable.page01);
			} else {
				imgView.setBackgroundResource(R.drawable.page00);
			}
			dotViews.add(imgView);
			dotsLayout.addView(imgView);
		}
		// With one page or none, the dots are hidden but keep their space, because INVISIBLE is
		// used rather than GONE.
		if (layouts.size() <= 1) {
			dotsLayout.setVisibility(View.INVISIBLE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
		}
		if (pagerAdapter == null) {
			pagerAdapter = new GuidePagerAdapter(layouts);
		} else {
			pagerAdapter.setViews(layouts);
			pagerAdapter.notifyDataSetChanged();
		}
		// Setting the adapter again also returns the pager to its first page, which the first dot
		// marks.
		viewPager.setAdapter(pagerAdapter);
	}

	private void populateModelSwitcher() {
		final List<Model> favs = ModelStore.getInstance().getFavorites();
		// With no favourites, the pull-up bar is hidden and scroller stays unset.
		if (favs.size() == 0) {
			pullUpActionBar.setVisibility(View.GONE);
		} else {
			scroller = (ViewGroup) popupContent.findViewById(R.id.scroller);
			for (Model m : favs) {
				View row = getLayoutInflater()
						.inflate(R.layout.switch_model, null);
				((ImageView) row.findViewById(R.id.scroll_model_icon))
						.setImageResource(m.getCategory().getIcon());
				((TextView) row.findViewById(R.id.scroll_model_name))
						.setText(m.getDisplayName(10));
				scroller.addView(row);
				// Only the row of the shown model, when that model is a favourite, starts with the
				// on marker.
				if (model.isFavModel() && model.equals(m)) {
					((ImageView) row.findViewById(R.id.scroll_model_state))
							.setImageResource(R.drawable.bkg_switch_on);
				}
				// switchModel reads this tag back.
				row.setTag(m);
			}
		}
	}

	private List<View> getCategoryViews() {
		return KeyboardLayouts.inflateKeyboards(this, model.getCategory());
	}

	private void showSwitcherPopup() {
		popupWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
	}

	private void highlightSelectedSwitch(View newSwitch) {
		// Every row is turned off before the chosen one is turned on, so exactly one row shows as
		// on.
		for (int i = 0; i < scroller.getChildCount(); i++) {
			((ImageView) scroller.getChildAt(i).findViewById(
					R.id.scroll_model_state))
					.setImageResource(R.drawable.bkg_switch_off);
		}
		((ImageView) newSwitch.findViewById(R.id.scroll_model_state))
				.setImageResource(R.drawable.bkg_switch_on);
	}

	private void updatePageDots(int index) {
		// Each dot is set to page01 and then back to page00 unless it is the selected one; with
		// three dots and index 1, only the middle dot stays page01.
		for (int pos = 0; pos < dotViews.size(); pos++) {
			dotViews.get(pos).setBackgroundResource(R.drawable.page01);
			if (index != pos) {
				dotViews.get(pos).setBackgroundResource(R.drawable.page00);
			}
		}
	}

	@Override
	public Model getModel() {
		return model;
	}
}
