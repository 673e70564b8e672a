/*
 * Gets FeedbackRunnable's result on the handler's thread: 1 shows the sent toast, and any other
 * value shows the generic error toast.
 */
package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

import com.lormevio.android.R;

class FeedbackHandler extends Handler {
    final HelpActivity activity;

    FeedbackHandler(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.showToast(R.string.feedback_sent);
            return;
        }
        activity.showError();
    }
}
