/*
 * Background job that fills the brand screen's brands list for its categoryId. It uses the
 * AppCache entry when that entry is non-empty; otherwise it fetches from ServerApi and stores the
 * result in the cache. It then sends 1 on success, or 0 on any exception, to the screen's handler.
 */
package com.lormevio.android.activity;

import android.util.Log;

import com.lormevio.android.cache.AppCache;
import com.lormevio.android.util.ServerApi;
import com.lormevio.android.util.ValidationUtils;

/**
 * Takes the category's brands from AppCache, or else from the service and keeps them there.
 */
class BrandLoader implements Runnable {
    final BrandListActivity activity;

    BrandLoader(BrandListActivity brandListActivity) {
        activity = brandListActivity;
    }

    @Override
    public void run() {
        AppCache cache = AppCache.getInstance();
        int result = 0;
        try {
            // An empty cached list counts as missing, so an empty result is fetched again the next
            // time.
            if (ValidationUtils.isEmpty(cache.getBrands(activity.categoryId))) {
                activity.brands = ServerApi.getBrands(activity.categoryId);
                cache.putBrands(activity.categoryId, activity.brands);
            } else {
                activity.brands = cache.getBrands(activity.categoryId);
            }
            result = 1;
        } catch (Exception e) {
            Log.e("BrandListActivity", e.toString());
        }
        // Sent in both cases, so the handler always learns the outcome.
        activity.handler.sendEmptyMessage(result);
    }
}
