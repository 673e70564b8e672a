/*
 * Cancel button of the remove-favourite confirmation: it cancels the dialog and leaves the
 * favourite in place.
 */
package com.lormevio.android.activity;

import android.content.DialogInterface;

class CancelRemoveFavListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelRemoveFavListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
