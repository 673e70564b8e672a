/*
 * Each command request steps the shared temperature index down by one, stopping at 0, and returns
 * the temperature value at the new position.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomAirConditionerTempDecButton extends TempDisplayButton {

	public CustomAirConditionerTempDecButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getTempCommand() {
		if (tempIndex > 0) {
			tempIndex--;
		}
		return tempValues.get(tempIndex);
	}
	
}
