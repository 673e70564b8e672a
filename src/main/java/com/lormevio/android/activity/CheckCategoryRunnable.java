/*
 * Loads the brand list for the main screen's active category off the UI thread. It uses the app
 * cache when that cache already holds brands for the category; otherwise it fetches them from the
 * server and caches the answer. The outcome goes to listUpdateHandler as a code: 1 on success, 403
 * when the server forbids access, and 0 on any other exception.
 */
package com.lormevio.android.activity;

import android.util.Log;

import com.lormevio.android.exception.ForbiddenException;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.util.ServerApi;
import com.lormevio.android.util.ValidationUtils;

class CheckCategoryRunnable implements Runnable {
    final MainActivity activity;

    CheckCategoryRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        Category activeCategory = activity.getActiveCategory();
        int result = 0;
        try {
            Log.i("ID", "" + activeCategory.getId());
            // A cached list that ValidationUtils treats as empty counts as a miss, so such a
            // category is fetched again on every run.
            if (ValidationUtils.isEmpty(activity.appCache.getBrands(activeCategory.getId()))) {
                activity.brands = ServerApi.getBrands(activeCategory.getId());
                activity.appCache.putBrands(activeCategory.getId(), activity.brands);
            } else {
                activity.brands = activity.appCache.getBrands(activeCategory.getId());
            }
            result = 1;
        } catch (ForbiddenException e) {
            result = 403;
        } catch (Exception e) {
            Log.e("MainActivity", e.toString());
        }
        activity.listUpdateHandler.sendEmptyMessage(result);
    }
}
