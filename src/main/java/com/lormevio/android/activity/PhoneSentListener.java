package com.lormevio.android.activity;

import android.content.DialogInterface;

/**
 * OK on the sent dialog goes back to the contact screen.
 */
class PhoneSentListener implements DialogInterface.OnClickListener {
    final RetriveLicenseByPhoneActivity activity;

    PhoneSentListener(RetriveLicenseByPhoneActivity retriveLicenseByPhoneActivity) {
        activity = retriveLicenseByPhoneActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked: any click on this dialog leaves the screen.
        activity.navigateBack();
    }
}
