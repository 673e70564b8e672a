package com.lormevio.android.activity;

/**
 * While auto-match is held: steps to the next device every 3 seconds.
 */
class PointerRunnable implements Runnable {
    final DeviceSelectionActivity activity;

    PointerRunnable(DeviceSelectionActivity deviceSelectionActivity) {
        activity = deviceSelectionActivity;
    }

    @Override
    public void run() {
        activity.next(null);
        // Reposts itself, so only removing it from the handler stops the stepping.
        activity.handler.postDelayed(this, 3000);
    }
}
