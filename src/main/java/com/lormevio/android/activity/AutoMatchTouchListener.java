/*
 * Stops auto-match when the finger lifts or the gesture is cancelled. It drops any queued pointer
 * run, clears the blink and hides beam and hint, undoing what AutoMatchLongClickListener started.
 */
package com.lormevio.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Releasing auto-match stops the stepping and the beam.
 */
class AutoMatchTouchListener implements View.OnTouchListener {
    final DeviceSelectionActivity activity;
    final ImageView beamView;
    final TextView hintText;

    AutoMatchTouchListener(DeviceSelectionActivity deviceSelectionActivity, ImageView beam, TextView hint) {
        activity = deviceSelectionActivity;
        beamView = beam;
        hintText = hint;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.handler.removeCallbacks(activity.pointer);
            beamView.clearAnimation();
            beamView.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves the event to the view, so its long-click detection still sees the
        // down event that starts auto-match.
        return false;
    }
}
