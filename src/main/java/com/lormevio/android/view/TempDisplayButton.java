/*
 * A click takes the temperature from the subclass's getTempCommand and the mode from the cache. It
 * then writes tempCodes[tempIndex] into the root view's temperature text, saves tempIndex to
 * AppCache, and sends the command.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lormevio.android.R;

public abstract class TempDisplayButton extends AirModeTempButton {
    /**
     * Static, so shared by every instance; it starts at 6, which is "26" in tempCodes.
     */
    protected static int tempIndex = 6;

    protected TextView tempView;

    public TempDisplayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void updateTempText(String temp) {
        if (tempView == null) {
            // Looked up once from the root view and then reused.
            tempView = (TextView)getRootView().findViewById(R.id.temperature_text);
        }
        tempView.setText(getTempText() + " " + context.getText(R.string.temp_symbol));
    }

    protected String getTempText() {
        return tempCodes.get(tempIndex);
    }
    
    @Override
    protected void executeCommand(View v) {
        int temp = getTempCommand();
        String mode = getModeVal();
        updateTempText(String.valueOf(temp));
        saveTempIndex();
        sendCommand(temp, mode);
    }
    
    protected abstract int getTempCommand();
    
}
