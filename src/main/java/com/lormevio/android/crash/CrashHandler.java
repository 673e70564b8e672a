package com.lormevio.android.crash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * Catches exceptions no thread handles: the error toast shows for a while, then the process ends.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Replaces the default handler for all threads; any earlier one is not called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		// A thread of its own, since this thread sleeps and then ends the process.
		new ErrorToastThread(this).start();
		// Leaves the toast on screen before the process goes
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Log.e("CrashHandler", "interrupted", e);
		}
		// Runs even when the sleep was interrupted.
		Process.killProcess(Process.myPid());
	}
}
