/*
 * Reacts to BrandLoader's result on the handler's thread: what 1 builds the brand views, and any
 * other value shows the generic error toast.
 */
package com.lormevio.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 1: the brands are loaded; anything else: loading failed.
 */
class BrandListHandler extends Handler {
    final BrandListActivity activity;

    BrandListHandler(BrandListActivity brandListActivity) {
        activity = brandListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.setupViews();
        } else {
            activity.showError();
        }
    }
}
