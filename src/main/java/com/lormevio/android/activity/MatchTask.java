package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.util.ServerApi;

/**
 * Fetches the devices of (category, brand) from the service; LookupTask, run after it, fetches
 * their codes.
 */
class MatchTask extends AsyncTask<Object, Void, Boolean> {
    final DeviceSelectionActivity activity;

    MatchTask(DeviceSelectionActivity deviceSelectionActivity) {
        activity = deviceSelectionActivity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            // params[0] is the category and params[1] the brand, while getModels takes the brand
            // first.
            activity.devices = ServerApi.getModels((Brand) params[1], (Category) params[0]);
        } catch (Exception e) {
            // LookupTask finds no devices and reports the failure.
            Log.e("MatchTask", "" + e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On failure the total count and the progress maximum keep their earlier values.
        if (result) {
            activity.totalCountText.setText(String.valueOf(activity.devices.size()));
            activity.progressBar.setMax(activity.devices.size());
        }
    }
}
