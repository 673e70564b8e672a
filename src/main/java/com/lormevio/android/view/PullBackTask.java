package com.lormevio.android.view;

import android.os.AsyncTask;

/**
 * Slides the refresh header up by 20 px per 10 ms step until minTopMargin, then sets status to 3.
 */
class PullBackTask extends AsyncTask<Void, Integer, Integer> {
    final RefreshableView refreshView;
    
    PullBackTask(RefreshableView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int topMargin = refreshView.headerLayoutParams.topMargin;
        while (true) {
            topMargin = topMargin - 20;
            // Clamped so the header never goes above minTopMargin, even if the last step would
            // overshoot it.
            if (topMargin <= refreshView.minTopMargin) {
                topMargin = refreshView.minTopMargin;
                break;
            }
            publishProgress(topMargin);
            refreshView.pause(10);
        }
        
        return topMargin;
    }
    
    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        // Runs on the UI thread; layout params may only be applied there.
        refreshView.headerLayoutParams.topMargin = topMargin[0];
        refreshView.headerView.setLayoutParams(refreshView.headerLayoutParams);
    }
    
    @Override
    protected void onPostExecute(Integer topMargin) {
        refreshView.headerLayoutParams.topMargin = topMargin;
        refreshView.headerView.setLayoutParams(refreshView.headerLayoutParams);
        refreshView.status = 3;
    }
    
}
