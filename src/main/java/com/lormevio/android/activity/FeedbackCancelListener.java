/*
 * Cancel button of the feedback dialog: it cancels the dialog, so the typed feedback is not sent.
 */
package com.lormevio.android.activity;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnClickListener {
    final HelpActivity activity;

    FeedbackCancelListener(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
