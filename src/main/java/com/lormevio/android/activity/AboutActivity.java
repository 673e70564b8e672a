/*
 * Shows the about screen, whose top-left back control returns to the help screen. A version check
 * reads the current version from a string resource, shows a popup and hands the work to an
 * UpdateCheckRunnable on a new thread. onCreate shows the stored license key unless it is blank or
 * a master license.
 */
package com.lormevio.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.StringUtils;
import com.lormevio.android.util.ValidationUtils;

public class AboutActivity extends BaseActivity {

	Handler handler = new AboutHandler(this);
	
	@Override
	protected Class<?> getBackTarget() {
		return HelpActivity.class;
	}

	@Override
	protected int getTopLeftIconUp() {
		return R.drawable.btn_back_top_up;
	}

	@Override
	protected int getTopLeftIconDown() {
		return R.drawable.btn_back_top_down;
	}

	// check if there's a new version
	public void checkNewVersion (View view) {
		// The version is read from the app's own string resources, so it is whatever the running
		// build carries.
		String currentVersion = getText(R.string.version_num).toString();
		
		showPopup();
		
    	UpdateCheckRunnable updateRunnable = new UpdateCheckRunnable(this, currentVersion);
    	// The check runs on its own thread, so the UI thread returns at once with the popup
    	// showing.
    	new Thread(updateRunnable).start();
	}

	@Override
	public void clickTopLeft(View view) {
		navigateBack();
	}

	@Override
	protected int getTitleResId() {
		return R.string.about;
	}

	@Override
	protected String getPageName() {
		return "AboutActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		// The layout is set before super.onCreate, so the base class already has it in place when
		// its onCreate runs.
		super.onCreate(savedInstanceState);
		
		// display license key if exists
		String licenseKey = getPrefs().getString("license", "");
		// Example: with a license_title of License and a stored key ABC, the row reads
		// License:ABC.
		if (!StringUtils.isBlank(licenseKey) && !ValidationUtils.isMasterLicense(licenseKey)) {
			((TextView) findViewById(R.id.show_license)).setText(String.format("%s:%s", getText(R.string.license_title).toString(), licenseKey));
		} else {
			((TextView) findViewById(R.id.show_license)).setVisibility(View.GONE);
		}
	}

}
