package com.lormevio.android.activity;

import android.os.Message;
import android.util.Log;

import com.lormevio.android.util.ServerApi;

/**
 * Asks the service to e-mail the licence held for this phone id; the handler gets the status code
 * (500 when the call could not be made, e.g. without a phone id).
 */
class LicenseEmailRunnable implements Runnable {
    final HelpActivity activity;

    LicenseEmailRunnable(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            // The HTTP status goes straight into what. LicenseHandler treats only 200 as sent.
            msg.what = ServerApi.retriveLicenseByEmail(activity.getPhoneId());
        } catch (Exception e) {
            Log.e(activity.getPageName(), e.toString());
            msg.what = 500;
        }
        // This goes to licenseHandler rather than handler, so licence results never mix with
        // feedback results.
        activity.licenseHandler.sendMessage(msg);
    }
}
