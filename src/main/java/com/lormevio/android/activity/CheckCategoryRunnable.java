package com.lormevio.android.activity;

import android.util.Log;

import com.lormevio.android.exception.ForbiddenException;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.util.ServerApi;
import com.lormevio.android.util.ValidationUtils;

class CheckCategoryRunnable implements Runnable {
    final MainActivity activity;

    CheckCategoryRunnable(MainActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
        Category activeCategory = activity.getActiveCategory();
        int result = 0;
        try {
            Log.i("ID", "" + activeCategory.getId());
            if (ValidationUtils.isEmpty(activity.settingsStore.getBrands(activeCategory.getId()))) {
                activity.brands = ServerApi.getBrands(activeCategory.getId());
                activity.settingsStore.putBrands(activeCategory.getId(), activity.brands);
            } else {
                activity.brands = activity.settingsStore.getBrands(activeCategory.getId());
            }
            result = 1;
        } catch (ForbiddenException e) {
            result = 403;
        } catch (Exception e2) {
            Log.e("MainActivity", e2.toString());
        }
        activity.listUpdateHandler.sendEmptyMessage(result);
    }
}
