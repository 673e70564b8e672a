/*
 * Touch guard for the device screen's prev and next buttons; it consumes events while the device
 * list is empty.
 */
package com.lormevio.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lormevio.android.R;
import com.lormevio.android.util.ValidationUtils;

/**
 * Until the devices are there, prev and next take no taps and say so.
 */
class PrevNextTouchListener implements View.OnTouchListener {
    final DeviceSelectionActivity activity;

    PrevNextTouchListener(DeviceSelectionActivity deviceSelectionActivity) {
        activity = deviceSelectionActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // An empty device list, for instance one MatchTask has not filled yet, blocks the touch.
        if (ValidationUtils.isEmpty(activity.devices)) {
            // The toast shows once per gesture, on release, though every event of the gesture is
            // consumed.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                activity.showToast(R.string.no_available_models);
            }
            // Consuming the touch keeps the button's click from firing.
            return true;
        }
        // False lets the view handle the touch as usual, so the tap reaches the button.
        return false;
    }
}
