package com.lormevio.android.activity;

import android.os.AsyncTask;

import com.lormevio.android.R;
import com.lormevio.android.util.ServerApi;

import org.apache.http.HttpStatus;

/**
 * Asks the service to send the licence to the given e-mail address; the sent dialog shows only
 * when it did.
 */
class EmailLicenseTask extends AsyncTask<String, Void, Integer> {
    final RetriveLicenseByEmailActivity activity;

    EmailLicenseTask(RetriveLicenseByEmailActivity retriveLicenseByEmailActivity) {
        activity = retriveLicenseByEmailActivity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is the e-mail address, so execute must be given one.
        return ServerApi.sendLicenseByEmail(params[0]);
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Any code other than 200 is reported as licence not found.
        if (status == HttpStatus.SC_OK) {
            activity.showSentDialog();
        } else {
            activity.showMessage(R.string.license_not_found);
        }
    }
}
