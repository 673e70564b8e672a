package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Inflates the sliding menu for an activity and forwards menu calls to it; the menu exists only
 * once onCreate(Bundle) has run.
 */
public class SlidingActivityHelper {
	private Activity activity;
	private SlidingMenu slidingMenu;

	private boolean d = false;
	private boolean e = false;
	private boolean f = true;

	private View viewBehind;

	/*
	 * Constructor for helper. Keeps track of activity and options for
	 * SlidingMenu
	 */
	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;

	}

	/**
	 * Returns null until onCreate(Bundle) has inflated the menu.
	 */
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/*
	 * Creates the sliding menu itself
	 */

	public void onCreate(Bundle savedInstanceState) {
		// SlidingMenu configuration
		slidingMenu = (SlidingMenu) LayoutInflater.from(activity).inflate(R.layout.slidingmenumain, null);

	}

	/**
	 * Requires onCreate(Bundle) to have run first, since slidingMenu is null before then. The params
	 * argument is not used.
	 */
	public void setBehindContentView(View menuContentView, ViewGroup.LayoutParams params) {
		viewBehind = menuContentView;
		slidingMenu.setMenu(viewBehind);
	}

	/**
	 * Like showContent, this needs onCreate(Bundle) to have run first, or slidingMenu is still
	 * null and the call throws.
	 */
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

}
