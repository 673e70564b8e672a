/*
 * Called directly or through LoadingHandler.
 */
package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

import com.lormevio.android.R;

/**
 * Shows the brands CheckCategoryRunnable loaded: 1 loaded, 403 forbidden, 0 error.
 */
class ListUpdateHandler extends Handler {
    final MainActivity activity;

    ListUpdateHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading popup is closed before any branch, so neither an error nor a forbidden
        // result leaves it on screen.
        activity.hideLoading();
        if (msg.what == 1) {
            activity.setupBrandList();
        } else if (msg.what == 403) {
            activity.showMessage(R.string.forbidden);
        } else {
            activity.showError();
        }
    }
}
