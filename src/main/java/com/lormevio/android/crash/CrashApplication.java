/*
 * Installs the crash handler with the application context when the app starts.
 */
package com.lormevio.android.crash;

import android.app.Application;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
	}

}
