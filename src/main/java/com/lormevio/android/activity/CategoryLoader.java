/*
 * Builds the category list from the JSON array of names in AppCache, mapping each name to its
 * Category constant. It then stores the list on the screen and notifies the screen's handler with
 * 1.
 */
package com.lormevio.android.activity;

import android.util.Log;

import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.Category;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the categories from the JSON array of category names kept in AppCache.
 */
class CategoryLoader implements Runnable {
    final DeviceCategoryListActivity activity;

    CategoryLoader(DeviceCategoryListActivity deviceCategoryListActivity) {
        activity = deviceCategoryListActivity;
    }

    @Override
    public void run() {
        List<Category> categories = new ArrayList<Category>();
        try {
            JSONArray names = new JSONArray(AppCache.getInstance().getCategoriesJson());
            for (int i = 0; i < names.length(); i++) {
                // valueOf throws on an unknown name, and the catch then keeps the categories read
                // before it and drops the rest.
                categories.add(Category.valueOf(names.getString(i)));
            }
        } catch (Exception e) {
            Log.e("CategoryLoader", "" + e);
        }
        // The list is assigned and signalled even after a failure, possibly empty.
        activity.categories = categories;
        activity.handler.sendEmptyMessage(1);
    }
}
