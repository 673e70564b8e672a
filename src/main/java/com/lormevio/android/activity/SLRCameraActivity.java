/*
 * Shows the SLR camera screen on the keyboard-aware activity base, loading its layout, setting up
 * the top bar, and leaving fling gestures unhandled.
 */
package com.lormevio.android.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.lormevio.android.R;

/**
 * SLR相机
 */
public class SLRCameraActivity extends KeyboardActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slrcamera);
		super.setupTopBar();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false reports the fling as not consumed.
		return false;
	}
}
