/*
 * Handles a long press on the auto-match button. With no models, it shows a toast and, three
 * seconds later, fires the top-left action through ResetTimerTask. Otherwise it swaps in the
 * pressed-state text and starts the tick runnable.
 */
package com.lormevio.android.activity;

import android.view.View;

import com.lormevio.android.R;
import com.lormevio.android.util.ValidationUtils;

import java.util.Timer;

class MatchingLongClickListener implements View.OnLongClickListener {
    final MatchingActivity activity;

    MatchingLongClickListener(MatchingActivity matchingActivity) {
        activity = matchingActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        if (ValidationUtils.isEmpty(activity.models)) {
            activity.showToast(R.string.no_available_models);
            new Timer().schedule(new ResetTimerTask(this), 3 * 1000);
        } else {
            activity.autoMatchButtonText.setVisibility(View.GONE);
            activity.autoMatchDownButtonText.setVisibility(View.VISIBLE);
            activity.handler.post(activity.tickRunnable);
        }
        // Returning false leaves the event unconsumed, so a normal click may still follow.
        return false;
    }
}
