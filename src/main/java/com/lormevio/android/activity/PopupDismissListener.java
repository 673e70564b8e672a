/*
 * Makes the keyboard screen's pull-up action bar visible again each time the popup window this
 * listener is attached to is dismissed.
 */
package com.lormevio.android.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final KeyboardActivity activity;

    PopupDismissListener(KeyboardActivity keyboardActivity) {
        activity = keyboardActivity;
    }

    @Override
    public void onDismiss() {
        activity.pullUpActionBar.setVisibility(View.VISIBLE);
    }
}
