package com.lormevio.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;
import com.lormevio.android.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide holder for paths, paging state, the model list, brand lists per parent id and the
 * category "free" flags.
 */
public class AppCache {
    private static AppCache instance;

    private Map<Integer, SoftReference<List<Brand>>> brandCache;
    private List<Model> models;
    private List<Category> categories;
    private String rootPath;
    private String dataPath;
    private String categoriesJson;
    private String[] flags;
    private Locale locale;
    private int columnCount = 6;
    private int pageIndex = 0;
    private String query = "";

    private AppCache() {
    }

    /**
     * Lazy singleton without synchronization; two threads calling this at once could each create
     * an instance.
     */
    public static AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public List<Brand> getBrands(int parentId) {
        // A brand list may have been reclaimed by the garbage collector, in which case this
        // returns null rather than an empty list.
        return brandCache == null || brandCache.get(parentId) == null ? Collections.<Brand>emptyList() : brandCache.get(parentId).get();
    }

    public Locale getLocale(Context context) {
        if (locale == null) {
            // Read once and cached, so a later locale change is not seen until the process
            // restarts.
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    public void putBrands(int parentId, List<Brand> brands) {
        if (brandCache == null) {
            brandCache = new HashMap<Integer, SoftReference<List<Brand>>>();
        }
        // Held softly, so callers must be ready to load the brands again when getBrands returns
        // null.
        brandCache.put(parentId, new SoftReference<List<Brand>>(brands));
    }

    public void markCategory(Category category, SharedPreferences.Editor editor) {
        // Category ids are 1-based; id 3 sets flags[2]. Requires flags to be loaded by
        // isCategoryFree first, otherwise this throws a NullPointerException.
        flags[category.getId() - 1] = "1";
        ModelStore.getInstance().saveCategoryFlags(StringUtils.joinObjects(flags, ','), editor);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setModels(List<Model> models) {
        this.models = models;
    }

    public boolean isCategoryFree(Category category, SharedPreferences preferences) {
        if (flags == null) {
            // The default flag string has 13 entries, so a category id above 13 goes past the
            // array end.
            flags = ModelStore.getInstance().getCategoryFlags(preferences).split(",");
        }
        // A category is free only while its flag is still "0"; markCategory sets it to "1".
        return "0".equals(flags[category.getId() - 1]);
    }

    public List<Category> getCategories() {
        if (categories == null) {
            try {
                categories = Category.getValues();
            } catch (Exception e) {
                Log.e("setCategories", "category list is null");
                // Falls back to an empty list, so getFirstCategory will throw in that case.
                categories = Collections.emptyList();
            }
        }
        return categories;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCategoriesJson(String categoriesJson) {
        this.categoriesJson = categoriesJson;
    }

    public boolean isModelsEmpty() {
        // Checks for null only; a list that was set but is empty counts as not empty.
        return getModels() == null;
    }

    public Category getFirstCategory() {
        return getCategories().get(0);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getCategoriesJson() {
        return categoriesJson;
    }

    public List<Model> getModels() {
        return models;
    }

    public void clearModels() {
        models = null;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getQuery() {
        return query;
    }
}
