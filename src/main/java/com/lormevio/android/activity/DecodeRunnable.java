/*
 * Runs on its own thread after a package download succeeds. It hands the matching screen's
 * category id, brand and model list to PathUtils.sendModels. When exactly one model exists, it
 * selects that model and confirms at once, without any user choice.
 */
package com.lormevio.android.activity;

import android.util.Log;

import com.lormevio.android.util.PathUtils;

class DecodeRunnable implements Runnable {
    final DownloadTask task;

    DecodeRunnable(DownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public void run() {
        PathUtils.sendModels(
                task.activity.category.getId(),
                task.activity.brand,
                task.activity.models);
        Log.i(task.activity.getPageName(), "decode is done");
        if (task.activity.models.size() == 1) {
            task.activity.currentModel = task.activity.models.get(0);
            task.activity.confirm(null);
        }
    }
}
