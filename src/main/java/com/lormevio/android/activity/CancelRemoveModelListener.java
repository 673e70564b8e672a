/*
 * Cancel button of the remove-model confirmation: it cancels the dialog without touching the
 * stored models.
 */
package com.lormevio.android.activity;

import android.content.DialogInterface;

class CancelRemoveModelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelRemoveModelListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
