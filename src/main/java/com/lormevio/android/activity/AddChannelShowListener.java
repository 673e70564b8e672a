/*
 * Wires the add-channel popup's OK button once the popup is on screen. On OK it reads the TV name,
 * channel number and hidden flag from the popup's fields, builds a ChannelSetting, hands it to the
 * settings screen's addChannelRow and dismisses the popup. onShow must run before any OK press,
 * because the button gets this listener only there.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.ChannelSetting;

/**
 * Binds the add-channel popup's OK once it shows: it adds a row with what was typed and closes
 * the popup.
 */
class AddChannelShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    final ChannelSettingsActivity activity;
    final AlertDialog popup;

    AddChannelShowListener(ChannelSettingsActivity channelSettingsActivity, AlertDialog addChannelPopup) {
        activity = channelSettingsActivity;
        popup = addChannelPopup;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Looking the button up here rather than in the constructor relies on the dialog having
        // built its content, which it has done by the time it shows.
        popup.findViewById(R.id.add_channel_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The fields are read as typed, with no trimming or check, so empty inputs give a
        // ChannelSetting with empty strings.
        String tvName = ((EditText) popup.findViewById(R.id.TV_input)).getText().toString();
        String channelNumber = ((EditText) popup.findViewById(R.id.channel_input)).getText().toString();
        boolean isHidden = ((CheckBox) popup.findViewById(R.id.isHidden_input)).isChecked();
        activity.addChannelRow(new ChannelSetting(tvName, channelNumber, isHidden));
        popup.dismiss();
    }
}
