package com.analytics.tracker;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK's page tracker: logs the page shown and how long it stayed. */
public class PageTracker {
	private static long resumedAt;

	public static void onPageResume(Context context) {
		resumedAt = System.currentTimeMillis();
		Log.i("PageTracker", "resume " + context.getClass().getSimpleName());
	}

	public static void onPagePause(Context context) {
		Log.i("PageTracker", "pause " + context.getClass().getSimpleName() + " after " + (System.currentTimeMillis() - resumedAt) + " ms");
	}
}
