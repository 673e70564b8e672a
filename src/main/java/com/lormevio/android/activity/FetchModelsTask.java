/*
 * Fills the matching screen's model list in the background, from the app cache when it holds
 * models and from the server otherwise. On the UI thread it then either starts the activity's load
 * task, or hides loading and shows an error when the fetch threw.
 */
package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.lormevio.android.util.ServerApi;

class FetchModelsTask extends AsyncTask {
    final MatchingActivity activity;

    FetchModelsTask(MatchingActivity matchingActivity) {
        activity = matchingActivity;
    }

    protected Boolean fetchInBackground(Object... params) {
        // Only a null cache entry triggers a fetch; an empty cached list is used as it is.
        if (activity.appCache.getModels() == null) {
            try {
                activity.models = ServerApi.getModels(activity.brand, activity.category);
                Log.i("fetched models size", "" + activity.models.size());
            } catch (Exception e) {
                Log.e(activity.getPageName(), "" + e);
                return false;
            }
        } else {
            activity.models = activity.appCache.getModels();
        }
        return true;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchInBackground(params);
    }

    protected void onFetched(Boolean result) {
        if (result) {
            // When resuming past the first model, the counter and progress show that position. For
            // example, index 4 of 10 models shows 5 and 50 percent.
            if (MatchingActivity.currentIndex > 0) {
                activity.setIndexText(MatchingActivity.currentIndex + 1);
                activity.progressBar.setProgress((int)((((float)(MatchingActivity.currentIndex + 1)) / activity.models.size())*100.0f));
            }
            // An AsyncTask instance can execute only once, so loadTask must not have been run
            // before this point.
            activity.loadTask.execute();
        } else {
            activity.hideLoading();
            activity.showError();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onFetched((Boolean) result);
    }
}
