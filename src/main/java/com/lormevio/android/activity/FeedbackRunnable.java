package com.lormevio.android.activity;

import android.os.Message;
import android.util.Log;

import com.lormevio.android.util.ServerApi;

/**
 * Sends the feedback with the phone id; the handler learns 1 when the call returned, 0 when it failed.
 */
class FeedbackRunnable implements Runnable {
    private final String feedback;
    final HelpActivity activity;

    FeedbackRunnable(HelpActivity helpActivity, String feedback) {
        activity = helpActivity;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            ServerApi.sendFeedback(feedback, activity.getPhoneId());
            // Any normal return counts as sent, whatever sendFeedback returns.
            msg.what = 1;
        } catch (Exception e) {
            Log.e(activity.getPageName(), e.toString());
            msg.what = 0;
        }
        // This runs off the main thread, so the result reaches the screen through its handler.
        activity.handler.sendMessage(msg);
    }
}
