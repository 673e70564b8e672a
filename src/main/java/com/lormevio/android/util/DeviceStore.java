package com.lormevio.android.util;

import android.app.Activity;

import com.lormevio.android.sqlite.model.Model;

/**
 * The device selection of the device screens.
 */
public class DeviceStore {

    /**
     * Hands the selected device and key to the emitter at once: the key's code of that device is
     * sent, from the temp files (temp) or the saved ones, so the user sees whether the device
     * answers.
     */
    public static void saveSelection(Activity activity, Model device, int keyCode, boolean temp) {
        // No state is kept: each call plays again, so repeated calls send the code repeatedly.
        PlayUtils.playModel(activity, device, keyCode, temp);
    }
}
