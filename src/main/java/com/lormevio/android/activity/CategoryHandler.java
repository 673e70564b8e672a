/*
 * Receives CategoryLoader's message on the handler's thread and shows the loaded categories,
 * whatever the message carries.
 */
package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler {
    final DeviceCategoryListActivity activity;

    CategoryHandler(DeviceCategoryListActivity deviceCategoryListActivity) {
        activity = deviceCategoryListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showCategories();
    }
}
