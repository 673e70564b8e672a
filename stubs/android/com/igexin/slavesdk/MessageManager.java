package com.igexin.slavesdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the push SDK's entry point: no push service here, initialize logs the app it starts for. */
public class MessageManager {
	private static final MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.i("MessageManager", "push initialized for " + context.getPackageName());
	}
}
