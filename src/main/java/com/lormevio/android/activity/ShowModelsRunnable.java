/*
 * Hides the matching screen's loading view; DownloadTask posts it one second after a successful
 * download.
 */
package com.lormevio.android.activity;

class ShowModelsRunnable implements Runnable {
    final MatchingActivity activity;

    ShowModelsRunnable(MatchingActivity matchingActivity) {
        activity = matchingActivity;
    }

    @Override
    public void run() {
        activity.hideLoading();
    }
}
