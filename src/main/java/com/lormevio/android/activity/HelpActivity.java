/*
 * Shows the help and settings screen. Feedback text from a dialog and a license e-mail request
 * each run on a new thread through their own runnables. The vibration and notification switches
 * take their initial state from stored preferences and get their own change listeners.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lormevio.android.R;
import com.lormevio.android.util.StringUtils;
import com.lormevio.android.util.ValidationUtils;
import com.lormevio.android.view.Switch;

public class HelpActivity extends BaseActivity {
	
	Handler handler = new FeedbackHandler(this);

	Handler licenseHandler = new LicenseHandler(this);
	
	void submitFeedback(String feedback) {
		// Starts FeedbackRunnable on a new thread, so the UI thread doesn't wait for it.
		FeedbackRunnable feedbackRunnable = new FeedbackRunnable(this, feedback);
		new Thread(feedbackRunnable).start();
	}
	
	/**
	 * When a non-master license is stored, the license link is hidden and the e-mail retrieval
	 * link is shown; otherwise both keep the visibility set in the layout.
	 */
	private void refreshLicenseLinks() {
		String key = getPrefs().getString("license", "");
		if  (!StringUtils.isBlank(key) && !ValidationUtils.isMasterLicense(key)) {
			findViewById(R.id.license_link).setVisibility(View.GONE);
			findViewById(R.id.retrive_license_by_email_link).setVisibility(View.VISIBLE);
		}
	}
	
	// to about page within this method
	public void about (View view) {
		navigateTo(AboutActivity.class);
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

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_help;
	}
	
	@Override
	protected String getPageName() {
		return "HelpActivity";
	}

	public void feedback (View view) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		final EditText input = new EditText(this);
		// Multi-line raw input with six visible lines, and the EditText itself is passed to the
		// submit listener.
		input.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		input.setLines(6);
		input.setHint(R.string.feedbackHint);
		alert.setView(input);
		alert.setPositiveButton(R.string.ok, new FeedbackSubmitListener(this, input));
		alert.setNegativeButton(R.string.cancel, new FeedbackCancelListener(this));

		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help);
		super.onCreate(savedInstanceState);
		
		// Runs after setContentView and super.onCreate, so the link views can be found in the
		// layout.
		refreshLicenseLinks();
		
		Switch switcher = (Switch) findViewById(R.id.shock_setting);
        switcher.setChecked(isVibrateEnabled());
        if(switcher != null) {
            switcher.setOnCheckedChangeListener(new ShockSwitchListener(this));
        }

		Switch notificationSwitcher = (Switch) findViewById(R.id.notification_setting);
        // The switch shows notifications as on unless disablePushMessage is stored as true, so
        // with nothing stored it starts checked.
        notificationSwitcher.setChecked(!getPrefs().getBoolean("disablePushMessage", false));
        if (notificationSwitcher != null) {
        	notificationSwitcher.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        }
	}

	public void redirctToRegisterAcitivity (View view) {
		Bundle bundle = new Bundle();
		// The bundle carries isBack2Help set to true for RegisterActivity.
		bundle.putBoolean("isBack2Help", true);
		navigateTo(RegisterActivity.class, bundle);
	}
	
	public void retriveLicenseByEmail (View view) {
		// The popup is shown before the thread starts, so it is already up while
		// LicenseEmailRunnable works.
		showPopup();
		
    	LicenseEmailRunnable emailRunnable = new LicenseEmailRunnable(this);
    	new Thread(emailRunnable).start();
	}
	
	public void vedioAutomatch(View view) {
		openUrl(getText(R.string.vedioUrl).toString());
	}
}
