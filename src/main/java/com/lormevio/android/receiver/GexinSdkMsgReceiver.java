/*
 * Handles push-SDK broadcasts whose extras carry an integer "action", and acts only on action
 * 10002. It reads the reported clientId. When the "isResetToken" preference is set and the cached
 * push token is blank or differs from that id, it starts a TokenResetTask on a new thread, and
 * that task clears the preference once the server accepts the id.
 */
package com.lormevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.util.StringUtils;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	@Override 
	public void onReceive(final Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10002:
			String clientId = bundle.getString("clientId");
			final SharedPreferences preferences = context.getSharedPreferences(context.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
			boolean isResetToken = preferences.getBoolean("isResetToken", false);
			if(isResetToken){
				if(StringUtils.isBlank(AppCache.getInstance().getPushToken()) || !AppCache.getInstance().getPushToken().equals(clientId)){ // 获取到getui的token并且和缓存中不一样
					TokenResetTask task = new TokenResetTask(this, clientId, preferences); 
					new Thread(task).start(); // 在后台线程中重新配置token
				}
			}
			break;

		default:
			break;
		}
	}
}
