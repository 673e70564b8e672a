package com.lormevio.android.activity;

import android.content.DialogInterface;

/**
 * OK on the sent dialog goes back to the contact screen.
 */
class EmailSentListener implements DialogInterface.OnClickListener {
    final RetriveLicenseByEmailActivity activity;

    EmailSentListener(RetriveLicenseByEmailActivity retriveLicenseByEmailActivity) {
        activity = retriveLicenseByEmailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // navigateBack finishes this screen too, so back does not return to the e-mail form.
        activity.navigateBack();
    }
}
