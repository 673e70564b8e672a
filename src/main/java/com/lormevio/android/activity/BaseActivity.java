/*
 * Shared base for the app's screens. onCreate wires the top bar when the layout already has one,
 * and subclasses fill it by overriding the icon, title and right-button hooks. Moves between
 * screens go through startScreenWithOptions, which clears the stack above the target, calls
 * onLeave and usually finishes this screen. The class also gives access to the app-named private
 * preferences, a single popup held in one field and replaced on each showPopup, and toast and
 * dialog helpers.
 */
package com.lormevio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.view.ToggleImageView;

/**
 * Base of every screen: the top bar (left button, title, right button), navigation between
 * screens, the shared preferences and a popup that shows an image or, without one, a loading
 * wheel, with an optional text.
 */
public class BaseActivity extends Activity {

	/**
	 * Set only when getAddIconUp is non-zero; otherwise it stays null.
	 */
	protected ToggleImageView rightButton;
	/**
	 * At most one popup is tracked, and showPopup dismisses the previous one first.
	 */
	private Dialog popup;
	/**
	 * 0 means no image, which makes showPopup show a progress wheel instead.
	 */
	private int popupImage;
	private CharSequence popupText;

	/**
	 * Air conditioner and SLR camera ids get their own screens; every other id, unknown ones
	 * included, falls back to KeyboardActivity.
	 */
	public static Class<?> activityFor(int categoryId) {
		if (categoryId == Category.Airconditioner.getId()) {
			return AirConditionerKeyboardActivity.class;
		} else if (categoryId == Category.SLRCamera.getId()) {
			return SLRCameraActivity.class;
		}
		return KeyboardActivity.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screens that set their content before super.onCreate get their top bar here; the others
		// call setupTopBar after setting their content.
		if (findViewById(R.id.top_bar) != null) {
			setupTopBar();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a shown popup from outliving its activity's window.
		hideLoading();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does not simply pop the task stack; it goes to getBackTarget through navigateBack.
		navigateBack();
	}

	protected void setupTopBar() {
		setToggleImages((ToggleImageView) findViewById(R.id.button_left), getTopLeftIconUp(),
				getTopLeftIconDown());
		updateTitle();
		initFavButton();
	}

	private void setToggleImages(ToggleImageView button, int up, int down) {
		if (button != null) {
			button.setImageResource(up);
			// The up image is passed as a resource id, while the down image is passed as a
			// Drawable.
			button.setToggleImg(getResources().getDrawable(down));
		}
	}

	/**
	 * The right button shows images only where getAddIconUp gives one; other layouts may hold a
	 * plain button under the same id.
	 */
	protected void initFavButton() {
		if (getAddIconUp() != 0) {
			rightButton = (ToggleImageView) findViewById(R.id.button_right);
			setToggleImages(rightButton, getAddIconUp(), getAddIconDown());
		}
	}

	protected int getTopLeftIconUp() {
		return R.drawable.btn_back_top_up;
	}

	protected int getTopLeftIconDown() {
		return R.drawable.btn_back_top_down;
	}

	protected int getAddIconUp() {
		// 0 means no right-button images; subclasses override this to enable them.
		return 0;
	}

	protected int getAddIconDown() {
		return 0;
	}

	public void clickTopLeft(View view) {
		navigateBack();
	}

	public void clickTopRight(View view) {
	}

	protected int getTitleResId() {
		// 0 leaves the title as the layout has it.
		return 0;
	}

	protected void updateTitle() {
		if (getTitleResId() != 0) {
			setTitleText(getTitleResId());
		}
	}

	protected void setTitleText(int resId) {
		setHeaderText(getText(resId).toString());
	}

	protected void setHeaderText(String text) {
		TextView title = (TextView) findViewById(R.id.top_bar_main_title);
		if (title != null) {
			title.setText(text);
		}
	}

	protected String getPageName() {
		// Also used as the log tag by FeedbackRunnable and LicenseEmailRunnable.
		return getClass().getSimpleName();
	}

	protected Class<?> getBackTarget() {
		return MainActivity.class;
	}

	/**
	 * Goes to the back target with this screen's extras, so the screen before it finds what it
	 * was started with.
	 */
	protected void navigateBack() {
		// getExtras is null when this screen was started without extras, and then the new intent
		// carries none.
		navigateTo(getBackTarget(), getIntent().getExtras());
	}

	protected void openKeyboardWith(Model model, Category category) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected_category", category);
		bundle.putSerializable("selected_model", model);
		navigateTo(KeyboardActivity.class, bundle);
	}

	protected void navigateTo(Class<?> screen) {
		navigateTo(screen, null);
	}

	protected void navigateTo(Class<?> screen, Bundle extras) {
		startScreenWithOptions(screen, true, extras);
	}

	/**
	 * Opens the screen above its earlier instance, if any; finishCurrent closes this screen.
	 */
	protected void startScreenWithOptions(Class<?> screen, boolean finishCurrent, Bundle extras) {
		Intent intent = new Intent(this, screen);
		// With CLEAR_TOP, any activities above an existing instance of the target in the task are
		// closed rather than a copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		// onLeave runs after startActivity but before finish, so a subclass still has its state
		// there.
		onLeave();
		if (finishCurrent) {
			finish();
		}
	}

	/**
	 * Called when this screen opens another.
	 */
	protected void onLeave() {
	}

	protected SharedPreferences getPrefs() {
		// The file name comes from the app_name string, so all screens share one preference file;
		// changing that string switches to a new, empty file.
		return getSharedPreferences(getText(R.string.app_name).toString(), MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getPrefsEditor() {
		return getPrefs().edit();
	}

	/**
	 * The saved models as ModelStore wrote them.
	 */
	protected String getStorage() {
		// Falls back to an empty JSON array when nothing has been saved.
		return getPrefs().getString("SAVED_MODELS", "[]");
	}

	public boolean isVibrateEnabled() {
		// Vibration is off until the preference is set.
		return getPrefs().getBoolean("isShock", false);
	}

	protected String getPhoneId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	protected void setPopupImage(int resId) {
		popupImage = resId;
	}

	protected void setPopupText(int resId) {
		popupText = getText(resId);
	}

	protected void showPopup() {
		hideLoading();
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		// The padding is in pixels, not dp.
		content.setPadding(30, 30, 30, 30);
		if (popupImage != 0) {
			ImageView image = new ImageView(this);
			image.setImageResource(popupImage);
			content.addView(image);
		} else {
			content.addView(new ProgressBar(this));
		}
		if (popupText != null) {
			TextView text = new TextView(this);
			text.setText(popupText);
			content.addView(text);
		}
		popup = new Dialog(this);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(content);
		popup.getWindow().setWindowAnimations(R.style.popupAnimation);
		popup.show();
	}

	protected void hideLoading() {
		if (popup != null) {
			popup.dismiss();
			// Clearing the field makes repeated calls do nothing.
			popup = null;
		}
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showMessage(int resId) {
		showMessage(getText(resId).toString());
	}

	protected void showMessage(String message) {
		// The OK button has no listener, so pressing it only closes the dialog.
		createDialogBuilder().setTitle(R.string.tip).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}

	protected void showError() {
		showToast(R.string.error_occurs);
	}

	protected AlertDialog.Builder createDialogBuilder() {
		return new AlertDialog.Builder(this);
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard however it was shown.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	protected void openUrl(String url) {
		// startActivity throws ActivityNotFoundException when no app can view the URI.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	protected void exitApp() {
		// Only this screen is finished.
		finish();
	}
}
