package com.lormevio.android.activity;

import android.widget.CompoundButton;

/**
 * Saves the push setting as "disablePushMessage", the inverse of the switch.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HelpActivity activity;

    NotificationSwitchListener(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // commit() writes before returning; a checked switch stores false, an unchecked one true.
        activity.getPrefsEditor().putBoolean("disablePushMessage", !isChecked).commit();
    }
}
