/*
 * Writes the switch state into the preferences as isShock and commits at once, so a checked switch
 * stores true and an unchecked one false.
 */
package com.lormevio.android.activity;

import android.widget.CompoundButton;

/**
 * Saves the vibrate setting under the key BaseActivity.isVibrateEnabled reads.
 */
class ShockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HelpActivity activity;

    ShockSwitchListener(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // commit writes synchronously, on the UI thread.
        activity.getPrefsEditor().putBoolean("isShock", isChecked).commit();
    }
}
