/*
 * Downloads the model package for the matching screen's brand and category in the background, but
 * only when the app cache holds no models; otherwise it reports 200 without a request. A 200 from
 * the download starts DecodeRunnable on a separate thread. Back on the UI thread, a failure shows
 * a message and leaves the screen. A success hides loading one second later, stores the models in
 * the cache and shows their count.
 */
package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.ServerApi;

import org.apache.http.HttpStatus;

class DownloadTask extends AsyncTask {
    final MatchingActivity activity;

    DownloadTask(MatchingActivity matchingActivity) {
        activity = matchingActivity;
    }

    protected Integer downloadInBackground(Object... params) {
        int result = HttpStatus.SC_OK;
        if (activity.appCache.isModelsEmpty()) {
            try {
                result = ServerApi.downloadPackage(
                        activity.brand.getId(),
                        activity.category.getId(),
                        activity.brand.getPath(),
                        activity.models);
                if (result == HttpStatus.SC_OK) new Thread(new DecodeRunnable(this)).start();
            } catch (Exception e) {
                Log.e("DownloadTask", "", e);
                // Any exception is reported as 500, which onDownloaded shows as the generic error.
                result = 500;
            }
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadInBackground(params);
    }

    protected void onDownloaded(Integer result) {
        if (result != HttpStatus.SC_OK) {
            // 603 is shown as too many downloads, 404 as a missing resource, and any other non-200
            // code as the generic error; every failure then navigates back.
            if (result == 603) {
                activity.showToast(R.string.too_many_download);
            } else if (result == HttpStatus.SC_NOT_FOUND) {
                activity.showToast(R.string.resource_not_found);
            } else {
                activity.showError();
            }
            activity.navigateBack();
        } else {
            activity.handler.postDelayed(new ShowModelsRunnable(activity), 1000);
            activity.appCache.setModels(activity.models);
            // 更新model总数
            ((TextView) activity.findViewById(R.id.models_size)).setText(String.valueOf(activity.models.size()));
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask is used raw, so the Integer from doInBackground arrives as Object and is cast
        // back here.
        onDownloaded((Integer) result);
    }
}
