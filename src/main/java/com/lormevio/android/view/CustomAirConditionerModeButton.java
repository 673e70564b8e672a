/*
 * Cycles air-conditioner modes on each click: the counter advances, the air_mode icon is swapped,
 * the counter is saved, and the temperature value is sent with the new mode.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.android.R;

public class CustomAirConditionerModeButton extends AirModeTempButton {
	protected ToggleImageView modeImageView;
	protected int modeIndex = 0;
	
	public CustomAirConditionerModeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void updateModeImage() {
		if (modeImageView == null) {
			// The image view is looked up in the root view on first use, then cached.
			modeImageView = (ToggleImageView) getRootView().findViewById(R.id.air_mode);
		}		
		modeImageView.setImageResource(modeIconMap.get(getMode()));
	}

	private String getMode() {
		// Modulo 5 wraps the growing counter over five mode codes, e.g. counter 7 picks code 2.
		return modeCodes.get(modeIndex % 5);
	}

	@Override
	protected void executeCommand(View v) {
		modeIndex++;
		updateModeImage();
		String mode = getMode();
		saveModeIndex(modeIndex);
		sendCommand(getTempVal(), mode);
	}
}
