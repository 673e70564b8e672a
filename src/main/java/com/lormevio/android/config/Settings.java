package com.lormevio.android.config;

import com.lormevio.android.sqlite.model.ChannelSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide choices of the device screens.
 */
public class Settings {

    // The code database chosen on the category tabs; the official one until another is chosen.
    private static boolean officialDb = true;

    // The channels of the device whose channel screen was opened last.
    private static List<ChannelSetting> channels = new ArrayList<ChannelSetting>();

    public static boolean isOfficialDb() {
        return officialDb;
    }

    public static void setOfficialDb(boolean official) {
        officialDb = official;
    }

    // The preference key of a device's channels as JSON.
    public static String channelsKey(int deviceId) {
        // Example: device 42 is stored under "channels_42".
        return "channels_" + deviceId;
    }

    public static void storeChannels(List<ChannelSetting> list) {
        // The list itself is kept, so later changes by the caller show here.
        channels = list;
    }

    public static List<ChannelSetting> getChannels() {
        // Never null until a caller stores null; empty before the first store.
        return channels;
    }
}
