/*
 * Forwards the channel screen's own intent extras unchanged to ChannelSettingsActivity, so the
 * settings screen gets the same extras the channel screen was opened with.
 */
package com.lormevio.android.activity;

import android.view.View;

/**
 * Opens the channel settings of the screen's device.
 */
class ManageChannelsClickListener implements View.OnClickListener {
    final MyChannelsActivity activity;

    ManageChannelsClickListener(MyChannelsActivity myChannelsActivity) {
        activity = myChannelsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.navigateTo(ChannelSettingsActivity.class, activity.getIntent().getExtras());
    }
}
