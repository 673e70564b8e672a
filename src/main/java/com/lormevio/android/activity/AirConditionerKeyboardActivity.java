/*
 * Air-conditioner remote screen built on KeyboardActivity: it loads its own keyboard layout, shows
 * a starting temperature of 26 with the unit symbol from resources, and sets up the top bar.
 */
package com.lormevio.android.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lormevio.android.R;

public class AirConditionerKeyboardActivity extends KeyboardActivity {
    
    public static int temperature = 26;
    public static String temperatureText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_conditioner_keyboard);
        TextView temperatureView = (TextView) findViewById(R.id.temperature_text);
        temperatureView.setText("26 " + getText(R.string.temp_symbol));
        setupTopBar();
    }
    
    /**
     * Returns false without calling the superclass, so flings are not consumed on this screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
