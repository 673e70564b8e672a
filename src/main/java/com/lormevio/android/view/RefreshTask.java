/*
 * Runs the slide on the AsyncTask worker thread and hands each margin to onProgressUpdate on the
 * UI thread.
 */
package com.lormevio.android.view;

import android.os.AsyncTask;

/**
 * Slides the header down to a top margin of 0, sets state to refreshing, then calls the refresh listener.
 */
class RefreshTask extends AsyncTask<Void, Integer, Void> {
    final RefreshableView refreshView;

    RefreshTask(RefreshableView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int topMargin = refreshView.headerParams.topMargin;
        while (true) {
            topMargin = topMargin - 20;
            // From 55 the loop publishes 35 and 15; then -5 is clamped to 0 and is not published
            // inside the loop.
            if (topMargin <= 0) {
                topMargin = 0;
                break;
            }
            publishProgress(topMargin);
            refreshView.sleepFor(10);
        }
        // Set before the final publish so updateState on the UI thread sees refreshing.
        refreshView.state = RefreshableView.STATUS_REFRESHING;
        publishProgress(0);
        if (refreshView.refreshListener != null) {
            // onRefresh runs on the worker thread, not the UI thread.
            refreshView.refreshListener.onRefresh();
        }
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        refreshView.updateState();
        refreshView.headerParams.topMargin = topMargin[0];
        refreshView.header.setLayoutParams(refreshView.headerParams);
    }
}
