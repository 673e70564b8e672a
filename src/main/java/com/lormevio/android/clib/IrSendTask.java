package com.lormevio.android.clib;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

class IrSendTask implements Runnable {
    private final int[] irData;
    private final CIRControl control;

    IrSendTask(int[] irData, CIRControl control) {
        this.irData = irData;
        this.control = control;
    }

    @Override
    public void run() {
        // 38000 is the carrier frequency in Hz.
        // Blocks until the transmission finishes, which is why it runs on its own thread.
        control.transmitIRCmd(new HtcIrData(1, 38000, irData), true);
    }
}
