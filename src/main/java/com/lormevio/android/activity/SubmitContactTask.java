package com.lormevio.android.activity;

import android.os.AsyncTask;

import com.lormevio.android.util.ServerApi;

import org.apache.http.HttpStatus;

/**
 * Sends the e-mail address and phone number (either may be empty) with this phone's id, then
 * hides the loading popup and shows the success dialog or the error.
 */
class SubmitContactTask extends AsyncTask<String, Void, Integer> {
    final SetContactActivity activity;

    SubmitContactTask(SetContactActivity setContactActivity) {
        activity = setContactActivity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is the e-mail address and params[1] the phone number.
        return ServerApi.submitContact(params[0], params[1], activity.getPhoneId());
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Hidden whatever the outcome, so a failed send never leaves the loading popup up.
        activity.hideLoading();
        if (status == HttpStatus.SC_OK) {
            activity.showSuccessDialog();
        } else {
            activity.showError();
        }
    }
}
