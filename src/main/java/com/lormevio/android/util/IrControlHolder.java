/*
 * Keeps one process-wide CIRControl, created lazily from the first Context passed in and started
 * when needed; once it exists, later contexts are ignored.
 */
package com.lormevio.android.util;

import android.content.Context;

import com.htc.circontrol.CIRControl;

public class IrControlHolder {
	private static CIRControl control;
	
	public static void start(final Context context) {
		if (control == null) {
			control = new CIRControl(context, null);
		}
		
		if (!control.isStarted()) {
			control.start();
		}
	}
	
	public static CIRControl getControl(final Context context) {
		if (control == null) {
			// Only a missing control triggers start here; an existing control is returned as it
			// is, even if stopped.
			start(context);
		}
		
		return control;
	}
}
