/*
 * Each command request steps the shared temperature index up by one, stopping at the last entry,
 * and returns the temperature value at that position.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomAirConditionerTempIncButton extends TempDisplayButton {

	public CustomAirConditionerTempIncButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getTempCommand() {
		if (tempIndex < tempValues.size() - 1) {
			tempIndex++;
		}
		return tempValues.get(tempIndex);
	}
	
}
