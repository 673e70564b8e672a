/*
 * Starts a new thread per call to play the buffer through PcmPlayTask.
 */
package com.lormevio.android.clib;

public class PcmPlayer {

    public static void play(byte[] buffer) {
        new Thread(new PcmPlayTask(buffer)).start();
    }

}
