/*
 * Keeps every saved model list in one map keyed by category key, with favorites under the FAV
 * category's key, and persists the whole map as one JSON string in SharedPreferences after each
 * change. Lists are created on first access, so lookups never see a null list. Removing or
 * renaming a model marked as favorite also updates its copy in the favorites list before a single
 * save. It also reads and writes the comma-separated guide flags that AppCache uses.
 */
package com.lormevio.android.store;

import android.content.SharedPreferences;
import android.util.Log;

import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.ModelCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In memory storing of {@link Model}
 */
public class ModelStore {
    private static ModelStore instance;
    private Map<String, List<Model>> modelsByCategory;

    private ModelStore() {
        this.modelsByCategory = new HashMap<String, List<Model>>();
    }

    public static ModelStore getInstance() {
        if (instance == null) {
            instance = new ModelStore();
        }
        return instance;
    }

    public Model findFavorite(Model model) {
        for (Model favModel : getFavorites()) {
            if (favModel.equals(model)) {
                return favModel;
            }
        }
        return null;
    }

    public Model findModelByName(String displayName, Category category) {
        for (Model model : getModelList(category.getKey())) {
            if (model.getDisplayName() != null && model.getDisplayName().equals(displayName)) {
                return model;
            }
        }
        return null;
    }

    public String getCategoryFlags(SharedPreferences preferences) {
        // The default has thirteen entries, one per category index that AppCache reads as id minus
        // one.
        return preferences.getString("category_flags", "0,0,0,0,0,0,0,0,0,0,0,0,0");
    }

    public List<Model> getModelList(String key) {
        // Creates and stores an empty list for an unknown key, so the returned list is live and
        // changes to it reach the saved data on the next save.
        if (modelsByCategory.get(key) == null) {
            modelsByCategory.put(key, new ArrayList<Model>());
        }
        return modelsByCategory.get(key);
    }

    public void saveModels(SharedPreferences.Editor editor) {
        // A null editor skips persisting, which lets removeModel update the favorites list without
        // saving twice.
        if (editor != null) {
            String json = ModelCodec.toJson(modelsByCategory);
            editor.putString("SAVED_MODELS", json).commit();
            Log.i("commit CACHE", json);
        }
    }

    public void addModel(Model model, SharedPreferences.Editor editor) {
        addModelToKey(model, model.getCategory().getKey(), editor);
    }

    public void addModelToKey(Model model, String key, SharedPreferences.Editor editor) {
        List<Model> modelList = getModelList(key);
        // Duplicates by equals are ignored, and then nothing is saved.
        if (!modelList.contains(model)) {
            modelList.add(model);
            saveModels(editor);
        }
    }

    public void saveCategoryFlags(String categoryFlags, SharedPreferences.Editor editor) {
        // Unlike saveModels, this requires a non-null editor.
        editor.putString("category_flags", categoryFlags).commit();
    }

    public List<Model> getFavorites() {
        return getModelList(Category.FAV.getKey());
    }

    public void addFavorite(Model model, SharedPreferences.Editor editor) {
        addModelToKey(model, Category.FAV.getKey(), editor);
    }

    public void loadModels(String savedData) {
        // Replaces the entire map, dropping any models added in memory before the load.
        modelsByCategory = ModelCodec.fromJson(savedData);
    }

    public void updateModel(Model model, SharedPreferences.Editor editor) {
        for (Model m : getModelList(model.getCategory().getKey())) {
            if (m.equals(model)) {
                // Only the display name is copied; matched entries stay the same objects.
                m.setDisplayName(model.getDisplayName());
            }
        }
        if (model.isFavModel()) {
            Model fav = findFavorite(model);
            if (fav != null) {
                fav.setDisplayName(model.getDisplayName());
            }
        }
        saveModels(editor);
    }

    public void removeFav(Model model, SharedPreferences.Editor editor) {
        removeModel(model, Category.FAV.getKey(), editor);
    }

    public void removeModel(Model model, SharedPreferences.Editor editor) {
        Iterator<Model> iter = getModelList(model.getCategory().getKey()).iterator();
        while (iter.hasNext()) {
            if (iter.next().equals(model)) {
                iter.remove();
            }
        }
        if (model.isFavModel()) {
            Model fav = findFavorite(model);
            if (fav != null) {
                // Passes a null editor so the favorites removal is not persisted separately;
                // saveModels below writes both changes at once.
                removeFav(fav, null);
            }
        }
        saveModels(editor);
    }

    public void removeModel(Model model, String key, SharedPreferences.Editor editor) {
        List<Model> modelList = getModelList(key);
        if (modelList.contains(model)) {
            modelList.remove(model);
            saveModels(editor);
        }
    }
}
