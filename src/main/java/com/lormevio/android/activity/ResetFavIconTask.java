package com.lormevio.android.activity;

import java.util.TimerTask;

/**
 * When the timer fires, hides the loading popup and redraws the favourite button.
 */
class ResetFavIconTask extends TimerTask {
    final KeyboardActivity activity;

    ResetFavIconTask(KeyboardActivity keyboardActivity) {
        activity = keyboardActivity;
    }

    @Override
    public void run() {
        // Runs on the timer thread: the popup and the icon are changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideLoading();
                activity.initFavButton();
            }
        });
    }
}
