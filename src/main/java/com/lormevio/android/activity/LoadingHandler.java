package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Follows a pull-to-refresh load: 1024 loading started, then 1 loaded, 403 forbidden or 0 error,
 * each of which ends the refresh and is then shown as ListUpdateHandler shows it.
 */
class LoadingHandler extends Handler {
    final MainActivity activity;

    LoadingHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1024 only opens the popup. The refresh keeps running until a result arrives.
        if (msg.what == 1024) {
            activity.showPopup();
            return;
        }
        activity.refreshableView.finishRefresh();
        // The result is handled directly rather than posted, so it is shown in this same message.
        activity.listUpdateHandler.handleMessage(msg);
    }
}
