/*
 * Compares the server's latest version string with the installed one on a background thread. When
 * they differ, it opens the download address in a viewer and sets arg1 to 1; otherwise it sets
 * arg1 to 0. It always posts the message with what set to 1 for AboutHandler.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.lormevio.android.util.ServerApi;

class UpdateCheckRunnable implements Runnable {
    private final String currentVersion;
    final AboutActivity activity;

    UpdateCheckRunnable(AboutActivity aboutActivity, String currentVersion) {
        activity = aboutActivity;
        this.currentVersion = currentVersion;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Any difference counts as an update, not only a newer server version.
        if (!ServerApi.getLatestVersion().equals(currentVersion)) {
            Uri uri = Uri.parse("https://downloads.example/static/download/android/app_latest.apk");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
