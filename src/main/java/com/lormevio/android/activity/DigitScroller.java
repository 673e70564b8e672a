package com.lormevio.android.activity;

/**
 * Hands the channel's digits to the screen's handler one after another, each a pause after the
 * one before; a new channel drops the digits still waiting.
 */
class DigitScroller implements Runnable {
    static final long DIGIT_INTERVAL = 500L;
    final MyChannelsActivity activity;
    private int[] digits = new int[0];

    DigitScroller(MyChannelsActivity myChannelsActivity) {
        activity = myChannelsActivity;
    }

    void setDigits(int[] digits) {
        this.digits = digits;
    }

    @Override
    public void run() {
        // Drops the waiting digits of the previous channel, so two channels never interleave.
        activity.handler.removeMessages(ScrollHandler.SEND_DIGIT);
        for (int i = 0; i < digits.length; i++) {
            // Digit i goes out after i * 500 ms: three digits are sent at 0, 500 and 1000 ms.
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(ScrollHandler.SEND_DIGIT, digits[i], 0), i * DIGIT_INTERVAL);
        }
    }
}
