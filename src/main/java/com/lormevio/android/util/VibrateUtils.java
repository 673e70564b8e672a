/*
 * Vibrates the device for the given number of milliseconds through the activity's vibrator system
 * service.
 */
package com.lormevio.android.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrateUtils {

	public static void vibrate(Activity activity, long millis) {
		Vibrator v = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		v.vibrate(millis);
	}
}
