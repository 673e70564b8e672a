package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.i;

public class a_2 {
	private Activity a;
	private SlidingMenu b;

	private boolean d = false;
	private boolean e = false;
	private boolean f = true;

	private View c;

	/*
	 * Constructor for helper. Keeps track of activity and options for
	 * SlidingMenu
	 */
	public a_2(Activity activity) {
		this.a = activity;

	}

	/**
	 * Returns null until a(Bundle) has inflated the menu.
	 */
	public SlidingMenu a() {
		return b;
	}

	/*
	 * Creates the sliding menu itself
	 */

	public void a(Bundle savedInstanceState) {
		// SlidingMenu configuration
		b = (SlidingMenu) LayoutInflater.from(a).inflate(i.slidingmenumain, null);

	}

	/**
	 * Requires a(Bundle) to have run first, since b is null before then. The params argument is
	 * not used.
	 */
	public void a(View menuContentView, ViewGroup.LayoutParams params) {
		c = menuContentView;
		b.setMenu(c);
	}

	public void b() {
		b.c();
	}

	public void showContent() {
		b.showContent();
	}

}
