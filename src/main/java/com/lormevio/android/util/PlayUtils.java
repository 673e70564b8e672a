package com.lormevio.android.util;

import android.app.Activity;
import android.util.Log;

import com.lormevio.android.activity.BaseActivity;
import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.sqlite.model.Model;

/**
 * Plays a model's code file, optionally vibrating first; temp selects the full temp path or the
 * bare saved file name.
 */
public class PlayUtils {

	public static void playModel(Activity activity, Model model, int lengthCode) {
		playModelFile(activity, model, String.valueOf(lengthCode), true);
	}

	public static void playModel(Activity activity, Model model, int lengthCode, boolean temp) {
		playModelFile(activity, model, String.valueOf(lengthCode), temp);
	}

	/**
	 * The activity must be a BaseActivity or the cast fails; that failure, like any other, is only
	 * logged, so playback never throws to the caller.
	 */
	public static void playModelFile(Activity activity, Model model, String lengthCode,
			boolean temp) {
		try {
			Log.i("PlayUtils.play", lengthCode);
			if (((BaseActivity) activity).isVibrateEnabled()) {
				VibrateUtils.vibrate2(activity, 100);
			}
			String filename;
			if (temp) {
				filename = PathUtils.getModelFile(model, lengthCode);
			} else {
				filename = PathUtils.getModelFileName(model, lengthCode);
			}
			Log.i("Play path", filename + "");
			SendInfraredAudio.getInstance().playAudio(activity, filename, model.getCategory());
			Log.i("PlayUtils.play", "end");
		} catch (Exception e) {
			Log.e("Play", String.format("%s,%s", model.getName(), lengthCode));
		}
	}

	public static void playModelSaved(Activity activity, Model model, int lengthCode) {
		playModelFile(activity, model, String.valueOf(lengthCode), false);
	}
}
