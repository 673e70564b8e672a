/*
 * Lists a model's channels that are not marked hidden and picks one by tap or by shaking the
 * phone. Picking a channel highlights its row and, for channel numbers 1 to 998, hands a digit
 * sequence to DigitScroller, which is posted to ScrollHandler. The accelerometer listener is
 * registered in onResume and removed in onPause and onStop. Each strong shake moves the selection
 * to the next channel, and once the shaking dies down the row at that position is picked.
 */
package com.lormevio.android.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.adapter.ChannelAdapter;
import com.lormevio.android.config.Settings;
import com.lormevio.android.sqlite.model.ChannelSetting;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.ChannelJson;

import java.util.ArrayList;
import java.util.List;

public class MyChannelsActivity extends BaseActivity implements SensorEventListener {

    private ChannelAdapter channelAdapter;
    private ChannelSetting selectedChannel;
    private ListView channelList;

    private SensorManager sensorManager;
    private float shakeForce;
    private float previousAcceleration;
    private float currentAcceleration;
    private boolean shaking;
    private long lastShakeTime;
    Model device;
    private View lastRow;
    /**
     * Index into the listed channels, shared by taps and shakes; it is -1 until one of them picks
     * a row.
     */
    private int selectedPosition = -1;
    
    DigitScroller scroller = new DigitScroller(this);
    Handler handler = new ScrollHandler(this);

    @Override
    protected Class<?> getBackTarget() {
        return KeyboardActivity.class;
    }

    private void selectChannelRow(View row) {
        hideKeyboard();
     
        // Only one row keeps the selected background, because the previous row is reset first.
        if(lastRow != null) {
            lastRow.setBackgroundResource(R.drawable.setting_item_bg_3);
        }
        row.setBackgroundResource(R.drawable.setting_item_bg_4);
        lastRow = row;
        
        ChannelSetting channel = (ChannelSetting) row.getTag();
        selectedChannel = channel;
        
        Log.i("channel", channel.getChannel());
        
        int channelNo = Integer.parseInt(channel.getChannel());
        // Numbers below 1 or above 998 are still highlighted but not scrolled.
        if(channelNo > 0 && channelNo < 999) {
            scroller.setDigits(buildDigitSequence(channelNo));
            handler.post(scroller);
        }
    }
    
    /**
     * Splits the number into its decimal digits, highest first, then appends 10: 8 gives {8, 10},
     * 57 gives {5, 7, 10} and 305 gives {3, 0, 5, 10}.
     */
    private int[] buildDigitSequence(int channelNo) {
        if(channelNo < 10) {
            return new int[]{channelNo, 10};
        } else if(channelNo < 100) {
            return new int[]{channelNo % 100 / 10, channelNo % 10, 10};
        } else {
            return new int[]{channelNo / 100, channelNo % 100 / 10, channelNo % 10, 10};
        }
    }

    public void clickChangeChannel(View view) {
        // Keeps taps and shakes in step, so the next shake moves on from the tapped row.
        selectedPosition = channelAdapter.indexOf((ChannelSetting) view.getTag());
        selectChannelRow(view);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_channels);
        device = (Model) getIntent().getExtras().getSerializable("selected_model");
        loadChannelList();
        setupTopBar();

        // get a reference to the system's sensor service
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    private void loadChannelList() {
        // A model with no saved channels reads "[]".
        String channelJson = getPrefs().getString(Settings.channelsKey(device.getId()), "[]");
        ChannelJson.parseChannels(channelJson);
        channelList = (ListView) findViewById(R.id.available_channels_list);
        // Channels marked hidden in the settings are neither listed nor sent.
        List<ChannelSetting> shown = new ArrayList<ChannelSetting>();
        // The adapter gets only the non-hidden channels, so selectedPosition counts positions in
        // this filtered list.
        for (ChannelSetting channel : Settings.getChannels()) {
            if (!channel.isHidden()) {
                shown.add(channel);
            }
        }
        channelAdapter = new ChannelAdapter(this, shown);
        channelList.setAdapter(channelAdapter);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Resetting the force and setting both readings to gravity means a phone at rest starts
        // with a change near zero, not a jump from values kept before the pause.
        shakeForce = 0.0f;

        // Default acceleration is gravity = 9.80665
        currentAcceleration = SensorManager.GRAVITY_EARTH;
        previousAcceleration = SensorManager.GRAVITY_EARTH;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With no channels there is nothing to cycle through, and the wrap check below could never
        // meet a count of 0.
        if (channelAdapter.getCount() == 0) {
            return;
        }
        // Initializing constants
        float SHAKE_INTENSITY = 2.5f;
        long SHAKE_INTERVAL = 5000L;
        float SENSOR_FILTER = 0.9f;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        previousAcceleration = currentAcceleration;
        // This is the magnitude of the acceleration vector, about 9.81 at rest, so only its change
        // from one reading to the next reflects movement.
        currentAcceleration = (float) Math.sqrt(x * x + y * y + z * z);

        float acceleration = currentAcceleration - previousAcceleration;

        // Low-pass sum: each reading adds its change, and 90% of the previous force carries over.
        // Starting from 0, two changes of 1.5 give 1.5 and then 2.85, which passes 2.5.
        shakeForce = shakeForce * SENSOR_FILTER + acceleration;

        if (shakeForce > SHAKE_INTENSITY) {
            long currentTime = System.currentTimeMillis();

            long time = currentTime - lastShakeTime;
            Log.i("time", "" + time);
            // Steps at most once per 5 seconds of strong shaking. Because lastShakeTime starts at
            // 0, the first strong shake always steps.
            if (time >= SHAKE_INTERVAL) {
                shaking = true;
                lastShakeTime = currentTime;

                Log.i("selectedPostions", "" + selectedPosition);
                // The first shake selects row 0; later shakes advance and wrap to 0 after the last
                // row, so with 3 channels, 2 goes to 0.
                if (selectedPosition == -1) {
                    selectedPosition = 0;
                } else {
                    selectedPosition++;
                    if (selectedPosition == channelAdapter.getCount()) {
                        selectedPosition = 0;
                    }
                }
                channelList.smoothScrollToPosition(selectedPosition);
                channelList.setSelection(selectedPosition);
            }
        } else if (shakeForce < 0.3 && shaking) {
            Log.i("shake", "stops");
            int childIndex = visiblePosition();
            Log.i("position", "" + childIndex);
            View child = channelList.getChildAt(childIndex);
            if (child != null) {
                selectChannelRow(child);
            }
            shaking = false;
        }
    }
    
    private int visiblePosition() {
        // Converts the adapter index to a child index among visible rows, since getChildAt counts
        // only visible children; a row above the first visible one gives a negative index, no child.
        return selectedPosition - channelList.getFirstVisiblePosition();
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void updateTitle() {
        ((TextView) findViewById(R.id.top_bar_main_title)).setText(R.string.self_defined_channels);
        Button rightButton = (Button) findViewById(R.id.button_right);
        rightButton.setText(R.string.manage_channels);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new ManageChannelsClickListener(this));
    }

    public void setLastClickRow(View lastClickRow) {
        this.lastRow = lastClickRow;
    }

    public ChannelSetting getSelectedChannel() {
        return selectedChannel;
    }

}
