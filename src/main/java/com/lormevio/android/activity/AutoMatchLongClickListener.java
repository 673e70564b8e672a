/*
 * Starts auto-match on a long press. With devices loaded it shows and blinks the beam image, shows
 * the hint and posts the screen's pointer runnable on its handler; AutoMatchTouchListener undoes
 * all of this on release. With no devices it only shows a toast.
 */
package com.lormevio.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.ValidationUtils;

/**
 * A long press starts stepping through the devices, the IR beam blinking.
 */
class AutoMatchLongClickListener implements View.OnLongClickListener {
    final DeviceSelectionActivity activity;
    final ImageView beamView;
    final TextView hintText;

    AutoMatchLongClickListener(DeviceSelectionActivity deviceSelectionActivity, ImageView beam, TextView hint) {
        activity = deviceSelectionActivity;
        beamView = beam;
        hintText = hint;
    }

    @Override
    public boolean onLongClick(View view) {
        if (ValidationUtils.isEmpty(activity.devices)) {
            activity.showToast(R.string.no_available_models);
        } else {
            beamView.setVisibility(View.VISIBLE);
            beamView.startAnimation(activity.blinkAnimation);
            hintText.setVisibility(View.VISIBLE);
            activity.handler.post(activity.pointer);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
