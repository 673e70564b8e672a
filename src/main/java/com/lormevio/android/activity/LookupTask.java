/*
 * Background job for the device screen. Given a category and a brand, it downloads that brand's
 * package for the category through ServerApi, and on HTTP 200 writes the decoded key codes through
 * PathUtils. On the UI thread, a non-200 result shows a toast chosen by its code and then goes
 * back through navigateBack; 200 does nothing here.
 */
package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.util.PathUtils;
import com.lormevio.android.util.ServerApi;

import org.apache.http.HttpStatus;

/**
 * Downloads the package of (category, brand) and decodes it into one code file per key of each
 * device MatchTask fetched; a failure goes back to the brands.
 */
class LookupTask extends AsyncTask<Object, Void, Integer> {
    final DeviceSelectionActivity activity;

    LookupTask(DeviceSelectionActivity deviceSelectionActivity) {
        activity = deviceSelectionActivity;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        Category category = (Category) params[0];
        Brand brand = (Brand) params[1];
        // With no devices fetched yet there is nothing to decode, so the task reports 500, which
        // leads to the generic error.
        if (activity.devices == null) {
            return 500;
        }
        try {
            int result = ServerApi.downloadPackage(brand.getId(), category.getId(), brand.getPath(), activity.devices);
            if (result == HttpStatus.SC_OK) {
                PathUtils.sendModels(category.getId(), brand, activity.devices);
            }
            return result;
        } catch (Exception e) {
            // Any exception, from the download or from decoding, is reported as 500.
            Log.e("LookupTask", "", e);
            return 500;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result != HttpStatus.SC_OK) {
            // 603 shows the too-many-downloads toast, 404 shows the resource-not-found toast, and
            // any other code shows the generic error; each then goes back.
            if (result == 603) {
                activity.showToast(R.string.too_many_download);
            } else if (result == HttpStatus.SC_NOT_FOUND) {
                activity.showToast(R.string.resource_not_found);
            } else {
                activity.showError();
            }
            activity.navigateBack();
        }
    }
}
