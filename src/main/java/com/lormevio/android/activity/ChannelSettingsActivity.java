/*
 * Channel editor for one model. onCreate reads the model from the intent, loads its saved channels
 * from preferences as JSON and adds one table row per channel. The Save button in the top bar
 * calls saveChannels, which reads the rows back, leaves out those marked for deletion, and writes
 * the result to preferences under the model's key and to Settings. New rows come through a popup
 * handled by AddChannelShowListener.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.config.Settings;
import com.lormevio.android.sqlite.model.ChannelSetting;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.ChannelJson;

import java.util.ArrayList;
import java.util.List;

public class ChannelSettingsActivity extends BaseActivity {
    private Model device;
    private AlertDialog.Builder dialogBuilder;

    @Override
    protected Class<?> getBackTarget() {
        return MyChannelsActivity.class;
    }

    /**
     * Returns null for a row whose delete box is checked, which is how saveChannels leaves it out.
     * Otherwise it copies the TV name, the channel text and the hidden flag exactly as typed, with
     * no checks.
     */
    private ChannelSetting readChannelRow(TableRow row) {
        ChannelSetting channel = null;
        boolean isDelete = ((CheckBox) row.findViewById(R.id.isDelete)).isChecked();
        if (!isDelete) {
            String tvName = ((EditText) row.findViewById(R.id.TV_input)).getText().toString();
            String channelNumber = ((EditText) row.findViewById(R.id.channel_input)).getText().toString();
            boolean isHidden = ((CheckBox) row.findViewById(R.id.isHidden_input)).isChecked();
            channel = new ChannelSetting(tvName, channelNumber, isHidden);
        }
        return channel;
    }

    /**
     * Appends at the end of the table, so rows keep the order in which they are added; the delete
     * box of a new row keeps the layout's default state.
     */
    void addChannelRow(ChannelSetting channel) {
        TableRow channelRow = (TableRow) getLayoutInflater().inflate(R.layout.channel_setting_row, null);
        ((EditText) channelRow.findViewById(R.id.TV_input)).setText(channel.getTv());
        ((EditText) channelRow.findViewById(R.id.channel_input)).setText(channel.getChannel());
        ((CheckBox) channelRow.findViewById(R.id.isHidden_input)).setChecked(channel.isHidden());
        TableLayout channelTable = (TableLayout) findViewById(R.id.channel_settings_table);
        channelTable.addView(channelRow);
    }

    private void loadChannels() {
        // A missing key yields "[]", so a model with nothing saved starts with an empty table.
        String channelsJson = getPrefs().getString(Settings.channelsKey(device.getId()), "[]");
        List<ChannelSetting> channels = ChannelJson.parseChannels(channelsJson);
        for (ChannelSetting channel : channels) {
            addChannelRow(channel);
        }
    }

    /**
     * Rows are read in table order, so the saved JSON keeps the on-screen order. commit writes the
     * preferences before Settings receives the same list.
     */
    final void saveChannels() {
        TableLayout channelTable = (TableLayout) findViewById(R.id.channel_settings_table);
        List<ChannelSetting> channels = new ArrayList<ChannelSetting>();
        for (int i = 1, l = channelTable.getChildCount(); i < l;i++) { // starts after the first row
            TableRow row = (TableRow) channelTable.getChildAt(i);
            ChannelSetting channel = readChannelRow(row);
            if (channel != null) {
                channels.add(channel);
            }
        }
        String channelsInJson = ChannelJson.toJson(channels);
        getPrefsEditor().putString(Settings.channelsKey(device.getId()), channelsInJson).commit();
        Settings.storeChannels(channels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_settings);
        // Requires a "selected_model" extra.
        device = (Model) getIntent().getExtras().getSerializable("selected_model");
        findViewById(R.id.top_bar).requestFocus();
        // device must be set first, since the preferences key is built from its id.
        loadChannels();
        setupTopBar();
    }
    
    public void addChannelPopup(View sender) {
        // A new builder for each popup is kept in the field; the created dialog is handed to
        // AddChannelShowListener before show().
        dialogBuilder = createDialogBuilder();
        LinearLayout addChannelPopupContent = (LinearLayout) getLayoutInflater().inflate(R.layout.add_channel_popup, null);
        dialogBuilder.setView(addChannelPopupContent);
        final AlertDialog addChannelPopup = dialogBuilder.create();
        addChannelPopup.setOnShowListener(new AddChannelShowListener(this, addChannelPopup));
        addChannelPopup.show();
    }

    @Override
    protected void updateTitle() {
        ((TextView) findViewById(R.id.top_bar_main_title)).setText(R.string.manage_channels);
        // The top bar's shared right button becomes Save on this screen, handled by
        // SaveClickListener.
        Button rightButton = (Button) findViewById(R.id.button_right);
        rightButton.setText(R.string.save);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new SaveClickListener(this));
    }
}
