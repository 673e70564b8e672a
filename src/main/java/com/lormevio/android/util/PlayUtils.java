/*
 * Plays an infrared command for a model through SendInfraredAudio, vibrating for 100 ms first when
 * the activity has vibration on. The int overloads turn the command into its decimal string. With
 * temp true the full path in the model's temp folder is played; with temp false only the bare file
 * name is passed.
 */
package com.lormevio.android.util;

import android.app.Activity;
import android.util.Log;

import com.lormevio.android.activity.BaseActivity;
import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.sqlite.model.Model;

public class PlayUtils {

	public static void playModel(Activity activity, Model model, int command) {
		playModelFile(activity, model, String.valueOf(command), true);
	}

	public static void playModel(Activity activity, Model model, int command, boolean temp) {
		playModelFile(activity, model, String.valueOf(command), temp);
	}

	public static void playModelFile(Activity activity, Model model, String command,
			boolean temp) {
		// Every exception is caught and only logged with the model name and command, including a
		// ClassCastException when the activity is not a BaseActivity, so callers never see a
		// failure.
		try {
			Log.i("PlayUtils.play", command);
			if (((BaseActivity) activity).isVibrateEnabled()) {
				VibrateUtils.vibrate(activity, 100);
			}
			String filename;
			if (temp) {
				filename = PathUtils.getModelFile(model, command);
			} else {
				filename = PathUtils.getModelFileName(model, command);
			}
			Log.i("Play path", filename + "");
			SendInfraredAudio.getInstance().playAudio(activity, filename, model.getCategory());
			Log.i("PlayUtils.play", "end");
		} catch (Exception e) {
			Log.e("Play", String.format("%s,%s", model.getName(), command));
		}
	}

	public static void playModelSaved(Activity activity, Model model, int command) {
		playModelFile(activity, model, String.valueOf(command), false);
	}
}
