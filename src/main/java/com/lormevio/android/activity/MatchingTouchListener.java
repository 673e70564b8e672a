/*
 * Ends an auto-match press when models exist. Lifting or cancelling the touch restores the normal
 * button text and image. If a model is current, it also removes the pending tick runnable, so
 * PlaybackRunnable stops reposting itself.
 */
package com.lormevio.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lormevio.android.util.ValidationUtils;

class MatchingTouchListener implements View.OnTouchListener {
    final MatchingActivity activity;

    MatchingTouchListener(MatchingActivity matchingActivity) {
        activity = matchingActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!ValidationUtils.isEmpty(activity.models)) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                activity.autoMatchDownButtonText.setVisibility(View.GONE);
                activity.autoMatchButtonText.setVisibility(View.VISIBLE);
                activity.autoMatchButton.showSrcImg();
                if (activity.currentModel != null) {
                    activity.handler.removeCallbacks(activity.tickRunnable);
                }
            }
        }
        // Returns false so the view still handles the touch stream itself, including the
        // long-click detection that starts playback.
        return false;
    }
}
