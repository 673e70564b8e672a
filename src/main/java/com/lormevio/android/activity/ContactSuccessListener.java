package com.lormevio.android.activity;

import android.content.DialogInterface;

/**
 * OK on the success dialog goes back to the contact screen.
 */
class ContactSuccessListener implements DialogInterface.OnClickListener {
    final SetContactActivity activity;

    ContactSuccessListener(SetContactActivity setContactActivity) {
        activity = setContactActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // navigateBack also finishes this screen, so back does not return to the filled form.
        activity.navigateBack();
    }
}
