/*
 * Timer task that opens KeyboardActivity from the test screen, passing on the extras bundle
 * captured when the task was built.
 */
package com.lormevio.android.activity;

import android.os.Bundle;

import java.util.TimerTask;

class OpenKeyboardTask extends TimerTask {
    final ModelTestActivity activity;
    private final Bundle extras;

    OpenKeyboardTask(ModelTestActivity modelTestActivity, Bundle bundle) {
        activity = modelTestActivity;
        extras = bundle;
    }

    @Override
    public void run() {
        activity.navigateTo(KeyboardActivity.class, extras);
    }
}
