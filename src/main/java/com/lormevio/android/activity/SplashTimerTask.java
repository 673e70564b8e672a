/*
 * Timer task that ends the splash screen by calling the welcome tap handler with a null view.
 */
package com.lormevio.android.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final WelcomeActivity activity;

    SplashTimerTask(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void run() {
        activity.welcomeViewOnClickHandler(null);
    }
}
