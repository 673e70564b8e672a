package com.htc.htcircontrol;

/** Stand-in for the HTC IR blaster SDK's frame: repeat count, carrier frequency (Hz) and timings. */
public class HtcIrData {
	private final int repeatCount;
	private final int frequency;
	private final int[] frame;

	public HtcIrData(int repeatCount, int frequency, int[] frame) {
		this.repeatCount = repeatCount;
		this.frequency = frequency;
		this.frame = frame;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getFrequency() {
		return frequency;
	}

	public int[] getFrame() {
		return frame;
	}
}
