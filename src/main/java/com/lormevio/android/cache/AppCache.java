/*
 * Keeps app-wide state in one lazily created singleton. Most fields are plain values set and read
 * by other code, such as the root path, push token, categories JSON and the air conditioner
 * indices. Brand lists are cached per parent id and the category list is built on first request.
 * Guide flags are read once from SharedPreferences through ModelStore and written back through it
 * on each change; nothing else here is persisted.
 */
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
 * Process-wide holder for the root path (the phone id), the push token, the air conditioner's
 * indices, the model list, brand lists per parent id and the categories' guide flags.
 */
public class AppCache {
    private static AppCache instance;

    /**
     * Created on the first putBrands call; each list sits behind a SoftReference, so the garbage
     * collector may clear it under memory pressure.
     */
    private Map<Integer, SoftReference<List<Brand>>> brandCache;
    private List<Model> models;
    private List<Category> categories;
    private String rootPath;
    private String pushToken;
    private String categoriesJson;
    /**
     * Per-category guide flags split from the comma-separated string ModelStore stores, indexed by
     * category id minus one; null until isGuideUnseen first loads them.
     */
    private String[] flags;
    private Locale locale;
    private int airTempIndex = 6;
    private int airModeIndex = 0;
    private String ownIrBrands = "";

    private AppCache() {
    }

    public static AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public List<Brand> getBrands(int parentId) {
        // Returns an empty list when nothing was put for parentId, but once the collector has
        // cleared a cached list the SoftReference yields null, so callers can receive null here.
        return brandCache == null || brandCache.get(parentId) == null ? Collections.<Brand>emptyList() : brandCache.get(parentId).get();
    }

    public Locale getLocale(Context context) {
        if (locale == null) {
            // Only the first call reads the configuration; later calls return that Locale even if
            // the device locale has changed since.
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    public void putBrands(int parentId, List<Brand> brands) {
        if (brandCache == null) {
            brandCache = new HashMap<Integer, SoftReference<List<Brand>>>();
        }
        brandCache.put(parentId, new SoftReference<List<Brand>>(brands));
    }

    public void markGuideShown(Category category, SharedPreferences.Editor editor) {
        // Category ids are 1-based; id 3 sets flags[2]. Requires flags to be loaded by
        // isGuideUnseen first, otherwise this throws a NullPointerException.
        flags[category.getId() - 1] = "1";
        ModelStore.getInstance().saveCategoryFlags(StringUtils.joinObjects(flags, ','), editor);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setModels(List<Model> models) {
        this.models = models;
    }

    public boolean isGuideUnseen(Category category, SharedPreferences preferences) {
        if (flags == null) {
            // The flags are read from preferences only on the first call and kept afterwards, so
            // markGuideShown updates this same array before saving it.
            flags = ModelStore.getInstance().getCategoryFlags(preferences).split(",");
        }
        // A category's guide is unseen only while its flag is still "0"; markGuideShown sets it to "1".
        return "0".equals(flags[category.getId() - 1]);
    }

    public List<Category> getCategories() {
        if (categories == null) {
            try {
                categories = Category.getValues();
            } catch (Exception e) {
                Log.e("setCategories", "category list is null");
                // The empty fallback is cached as well, so getValues is not retried and
                // getFirstCategory would then throw IndexOutOfBoundsException.
                categories = Collections.emptyList();
            }
        }
        return categories;
    }

    public void setAirTempIndex(int airTempIndex) {
        this.airTempIndex = airTempIndex;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setAirModeIndex(int airModeIndex) {
        this.airModeIndex = airModeIndex;
    }

    public void setCategoriesJson(String categoriesJson) {
        this.categoriesJson = categoriesJson;
    }

    public boolean isModelsEmpty() {
        // True only when the list is null, as after clearModels or before setModels; an empty list
        // counts as not empty.
        return getModels() == null;
    }

    public Category getFirstCategory() {
        return getCategories().get(0);
    }

    public void setOwnIrBrands(String ownIrBrands) {
        this.ownIrBrands = ownIrBrands;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getPushToken() {
        return pushToken;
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

    public int getAirTempIndex() {
        return airTempIndex;
    }

    public int getAirModeIndex() {
        return airModeIndex;
    }

    public String getOwnIrBrands() {
        return ownIrBrands;
    }
}
