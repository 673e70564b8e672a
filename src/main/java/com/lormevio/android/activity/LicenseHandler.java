/*
 * Shows LicenseEmailRunnable's outcome. It hides the loading popup, then reports e-mail sent for
 * status 200 and licence not sent for any other code, including the 500 used for failures.
 */
package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

import com.lormevio.android.R;

import org.apache.http.HttpStatus;

class LicenseHandler extends Handler {
    final HelpActivity activity;

    LicenseHandler(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        if (msg.what == HttpStatus.SC_OK) {
            activity.showMessage(R.string.email_sent);
        } else {
            activity.showMessage(R.string.license_not_sent);
        }
    }
}
