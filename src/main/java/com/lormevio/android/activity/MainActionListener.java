/*
 * Forwards the refresh action from the main screen's action callback to MainActivity.startLoading.
 */
package com.lormevio.android.activity;

import com.lormevio.android.view.ActionCallback;

class MainActionListener implements ActionCallback {
    final MainActivity activity;

    MainActionListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onRefresh() {
        activity.startLoading();
    }
}
