package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

import com.lormevio.android.R;

/**
 * Follows a pull-to-refresh load: 1024 loading started, then 1 loaded, 403 forbidden or 0 error,
 * each of which ends the refresh.
 */
class LoadingHandler extends Handler {
    final MainActivity activity;

    LoadingHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1024) {
            activity.showPopup();
            return;
        }
        activity.hideLoading();
        activity.refreshableView.finishRefresh();
        if (msg.what == 1) {
            activity.setupBrandList();
        } else if (msg.what == 403) {
            activity.showMessage(R.string.forbidden);
        } else {
            activity.showError();
        }
    }
}
