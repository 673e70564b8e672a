/*
 * One step of auto-matching playback. It plays the model at the shared static lastIndex, updates
 * progress, records that index as currentIndex, advances lastIndex, and reposts the tick runnable
 * three seconds later.
 */
package com.lormevio.android.activity;

import android.util.Log;

class PlaybackRunnable implements Runnable {
    final MatchingActivity activity;

    PlaybackRunnable(MatchingActivity matchingActivity) {
        activity = matchingActivity;
    }

    private void playCurrent() {
        activity.playModelAt(activity.models, nextIndex());
        activity.progressBar.setProgress((int) ((((float) (nextIndex() + 1)) / activity.models.size()) * 100.0f));
        Log.i("_play", "index:" + MatchingActivity.lastIndex);
    }

    private int nextIndex() {
        // Wraps to 0 when lastIndex is outside the list, so playback cycles; for example, with 5
        // models, index 5 becomes 0.
        if (MatchingActivity.lastIndex >= activity.models.size() || MatchingActivity.lastIndex < 0) {
            MatchingActivity.lastIndex = 0;
        }
        return MatchingActivity.lastIndex;
    }

    @Override
    public void run() {
        playCurrent();
        MatchingActivity.currentIndex = MatchingActivity.lastIndex;
        MatchingActivity.lastIndex++;
        activity.handler.postDelayed(activity.tickRunnable, 3000);
    }
}
