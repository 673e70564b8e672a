package com.lormevio.android.util;

import com.google.gson.Gson;
import com.lormevio.android.config.Settings;
import com.lormevio.android.sqlite.model.ChannelSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device's channels as the JSON array kept in the preferences.
 */
public class ChannelJson {

	private static final Gson gson = new Gson();

	/**
	 * The parsed list is also stored in Settings, where the channel list reads it.
	 */
	public static List<ChannelSetting> parseChannels(String json) {
		// Copied into an ArrayList, since the Arrays.asList list has a fixed size and callers may
		// add or remove rows.
		List<ChannelSetting> channels = new ArrayList<ChannelSetting>(Arrays.asList(gson.fromJson(json, ChannelSetting[].class)));
		// Every parse replaces the Settings list, even when the caller only reads.
		Settings.storeChannels(channels);
		return channels;
	}

	public static String toJson(List<ChannelSetting> channels) {
		return gson.toJson(channels);
	}
}
