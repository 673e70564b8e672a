package com.lormevio.android.activity;

import android.os.AsyncTask;

import com.lormevio.android.R;
import com.lormevio.android.util.ServerApi;

import org.apache.http.HttpStatus;

/**
 * Asks the service to send the licence to the given phone number; the sent dialog shows only
 * when it did.
 */
class PhoneLicenseTask extends AsyncTask<String, Void, Integer> {
    final RetriveLicenseByPhoneActivity activity;

    PhoneLicenseTask(RetriveLicenseByPhoneActivity retriveLicenseByPhoneActivity) {
        activity = retriveLicenseByPhoneActivity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is the phone number the licence is sent to.
        return ServerApi.sendLicenseByPhone(params[0]);
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Any status but 200 is reported as licence not found, whatever the cause.
        if (status == HttpStatus.SC_OK) {
            activity.showSentDialog();
        } else {
            activity.showMessage(R.string.license_not_found);
        }
    }
}
