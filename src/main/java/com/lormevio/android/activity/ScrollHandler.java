package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

import com.lormevio.android.util.PlayUtils;

/**
 * Sends one digit key (arg1; 10 closes the number) through the screen's device.
 */
class ScrollHandler extends Handler {
    /**
     * handleMessage does not check msg.what, so any message sent here plays a digit.
     */
    static final int SEND_DIGIT = 1;
    final MyChannelsActivity activity;

    ScrollHandler(MyChannelsActivity myChannelsActivity) {
        activity = myChannelsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        PlayUtils.playModelSaved(activity, activity.device, msg.arg1);
    }
}
