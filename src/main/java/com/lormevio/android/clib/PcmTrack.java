/*
 * Wraps a streaming AudioTrack on the music stream: the constructor creates and starts it at full
 * stereo volume, writeData pushes bytes into it, and releaseTrack stops and frees it.
 */
package com.lormevio.android.clib;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class PcmTrack {
    private int sampleRate;// 采样率
    private int channelConfig;// 通道数，声道
    private int audioFormat;// 采样深度
    private AudioTrack track;

    public PcmTrack(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        createTrack();
    }

    private void createTrack() {
        if (track != null) {
            // Releases any existing track first so a second createTrack call does not leave the
            // old one playing.
            releaseTrack();
            track = null;
        }

        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);

        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        track.setStereoVolume(1.0f, 1.0f);
        track.play();
    }

    public void releaseTrack() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    public void writeData(byte[] buffer, int offset, int count) {
        // Null or empty buffers are skipped; exceptions from the write, including one after
        // releaseTrack has nulled the track, are only logged.
        if (buffer != null && buffer.length != 0) {
            try {
                track.write(buffer, offset, count);
            } catch (Exception exc) {
                Log.i("MyAudioTrack", exc.getMessage(), exc);
            }
        }
    }

    public int getBufferSize() {
        // Doubles the platform minimum buffer size; PcmPlayTask uses this as its chunk length.
        return 2 * AudioTrack.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
    }
}
