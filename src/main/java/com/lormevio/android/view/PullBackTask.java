package com.lormevio.android.view;

import android.os.AsyncTask;

/**
 * Slides the refresh header up by 20 px per 10 ms step until headerHiddenMargin, then sets state
 * to refresh finished.
 */
class PullBackTask extends AsyncTask<Void, Integer, Integer> {
    final RefreshableView refreshView;
    
    PullBackTask(RefreshableView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int topMargin = refreshView.headerParams.topMargin;
        while (true) {
            topMargin = topMargin - 20;
            // Clamped so the header never goes above headerHiddenMargin, even if the last step
            // would overshoot it.
            if (topMargin <= refreshView.headerHiddenMargin) {
                topMargin = refreshView.headerHiddenMargin;
                break;
            }
            publishProgress(topMargin);
            refreshView.sleepFor(10);
        }
        
        return topMargin;
    }
    
    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        // Runs on the UI thread; layout params may only be applied there.
        refreshView.headerParams.topMargin = topMargin[0];
        refreshView.header.setLayoutParams(refreshView.headerParams);
    }
    
    @Override
    protected void onPostExecute(Integer topMargin) {
        refreshView.headerParams.topMargin = topMargin;
        refreshView.header.setLayoutParams(refreshView.headerParams);
        refreshView.state = RefreshableView.STATUS_REFRESH_FINISHED;
    }
    
}
