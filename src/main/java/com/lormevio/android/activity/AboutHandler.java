/*
 * Turns the result of an update check, posted from a background thread, into a message dialog on
 * the About screen.
 */
package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lormevio.android.R;

class AboutHandler extends Handler {
    final AboutActivity activity;

    AboutHandler(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 marks a finished check: arg1 0 means the installed version matches, and any other
        // arg1 means a newer package exists. Any other what value shows the generic error instead.
        if (msg.what == 1) {
            try {
                activity.hideLoading();
                if (msg.arg1 == 0) {
                    activity.showMessage(activity.getText(R.string.no_update).toString());
                    return;
                }
                activity.showMessage(activity.getText(R.string.new_update).toString());
            } catch (Exception e) {
                Log.e(activity.getPageName(), e.toString());
            }
            return;
        }
        activity.showError();
    }
}
