/*
 * Raises the music stream to its maximum when a phone-state broadcast reports ringing. The first
 * broadcast looks up the audio service and the maximum volume and caches both in static fields
 * that every instance shares. Each ringing broadcast then checks the current level and sets the
 * volume only when it is below the maximum.
 */
package com.lormevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class CallVolumeReceiver extends BroadcastReceiver {

	public static CallVolumeReceiver getInstance() {
		return instance;
	}

	private static AudioManager audioManager;
	private static int maxVolume;

	private static CallVolumeReceiver instance = new CallVolumeReceiver();

	private void forceMaxVolume() {
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
	}

	private boolean isAtMaxVolume() {
		return maxVolume == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Because these fields are static, the Context of the first broadcast supplies the
		// AudioManager for every later broadcast.
		if (audioManager == null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) && !isAtMaxVolume()) {
				forceMaxVolume();
			}
		}
	}
}
