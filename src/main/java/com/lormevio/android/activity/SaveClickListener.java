package com.lormevio.android.activity;

import android.view.View;

/**
 * Saves the channel rows and goes back to the channel list.
 */
class SaveClickListener implements View.OnClickListener {
    final ChannelSettingsActivity activity;

    SaveClickListener(ChannelSettingsActivity channelSettingsActivity) {
        activity = channelSettingsActivity;
    }

    @Override
    public void onClick(View view) {
        // Saved first, so the channel list opened by going back reads the new rows.
        activity.saveChannels();
        activity.navigateBack();
    }
}
