/*
 * Sends a new push client id to the server off the main thread and records the result in shared
 * preferences.
 */
package com.lormevio.android.receiver;

import android.content.SharedPreferences;

import com.lormevio.android.cache.AppCache;
import com.lormevio.android.util.ServerApi;

class TokenResetTask implements Runnable { 
	private final String device_client_id;
	private final SharedPreferences preferences;
	final GexinSdkMsgReceiver receiver; 

	TokenResetTask(GexinSdkMsgReceiver receiver, String device_client_id, SharedPreferences preferences) { 
		this.receiver = receiver; 
		this.device_client_id = device_client_id; 
		this.preferences = preferences;
	} 

	public void run() { 
		boolean isSuccess = ServerApi.updateToken(device_client_id, AppCache.getInstance().getRootPath());
		// The id is stored and the reset flag cleared only on success; after a failure the flag
		// stays true, so the next matching broadcast tries again.
		if(isSuccess){
			this.preferences.edit().putString("token", this.device_client_id).commit();
			this.preferences.edit().putBoolean("isResetToken", false).commit();
		}
	} 
}
