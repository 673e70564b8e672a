package com.htc.htcircontrol;

/** Stand-in for the HTC IR blaster SDK's frame: carrier frequency (Hz) and timings. */
public class HtcIrData {
	private final int frequency;
	private final int[] frame;

	public HtcIrData(int repeatCount, int frequency, int[] frame) {
		this.frequency = frequency;
		this.frame = frame;
	}

	public int getFrequency() {
		return frequency;
	}

	public int[] getFrame() {
		return frame;
	}
}
