package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.htc.htcircontrol.HtcIrData;

/**
 * Stand-in for the HTC IR blaster SDK's control: no IR hardware here, so it keeps the last frame it
 * was asked to transmit.
 */
public class CIRControl {
	private boolean started;
	private HtcIrData lastFrame;

	public CIRControl(Context context, Handler handler) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	/** Blocks while sending, as on the device; nothing goes out before start(). */
	public synchronized void transmitIRCmd(HtcIrData data, boolean dropPrevious) {
		if (started) {
			lastFrame = data;
			Log.i("CIRControl", data.getFrame().length + " timings at " + data.getFrequency() + " Hz");
		}
	}

	public synchronized HtcIrData getLastFrame() {
		return lastFrame;
	}
}
