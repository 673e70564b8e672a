/*
 * Runs on its own thread to stream a byte buffer into a PcmTrack chunk by chunk, releasing the
 * track afterwards; null or empty data does nothing.
 */
package com.lormevio.android.clib;

import android.media.AudioFormat;
import android.util.Log;

public class PcmPlayTask implements Runnable {
    private byte[] data;

    public PcmPlayTask(byte[] data) {
        this.data = data;
    }

    public void run() {
        Log.i("SendInfraredThread", "SendInfraredThread run..");
        if (data != null && data.length != 0) {
            // 44.1 kHz, stereo, 16-bit PCM.
            PcmTrack audio = new PcmTrack(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            int playSize = audio.getBufferSize();
            Log.i("SendInfraredThread", "total data size = " + data.length + ", playSize = " + playSize);
            try {
                int i = 0;
                // Chunks are twice the minimum buffer size; with 10000 bytes and a 4096-byte chunk
                // it writes 4096, 4096 and the last 1808, then stops at offset 12288. When the
                // length is an exact multiple of the chunk, the final pass writes zero bytes.
                while ((i * playSize) <= data.length) {
                    int offset = i * playSize;
                    if ((data.length - offset) < playSize) {
                        audio.writeData(data, offset, data.length - offset);
                    } else {
                        audio.writeData(data, offset, playSize);
                    }
                    i++;
                }
            } catch (Exception exc) {
                Log.e("SendInfraredThread", exc.getMessage(), exc);
            }

            audio.releaseTrack();
        }
    }
}
