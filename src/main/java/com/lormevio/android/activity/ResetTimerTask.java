/*
 * Timer task that, once its delay ends, fires the matching screen's top-left action through the
 * long-click listener that scheduled it.
 */
package com.lormevio.android.activity;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
    final MatchingLongClickListener parent;

    ResetTimerTask(MatchingLongClickListener longClickListener) {
        parent = longClickListener;
    }

    @Override
    public void run() {
        parent.activity.clickTopLeft(null);
    }
}
