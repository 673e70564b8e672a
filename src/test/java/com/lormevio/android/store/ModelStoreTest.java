/*
 * Tests that ModelStore persists models and favourites through the preferences. Each change is
 * written with an editor, then the store is reloaded from the "SAVED_MODELS" JSON as on app start,
 * and the reloaded lists are checked. Favourites must follow renames and removals of their model.
 */
package com.lormevio.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

	private SharedPreferences prefs;
	private ModelStore store;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
		store = ModelStore.getInstance();
		reload();
	}

	/** What the app does on start: the models come back from the preferences alone. */
	private void reload() {
		store.loadModels(prefs.getString("SAVED_MODELS", "[]"));
	}

	/**
	 * Each call builds a new object with the same id 7, so later calls act as separate copies of
	 * one saved model.
	 */
	private static Model tvModel(String displayName) {
		Model model = new Model();
		model.setId(7);
		// The loaded name below shows that TV.getKey() is "KeyDeviceCategaryTV".
		model.setName("A007-" + Category.TV.getKey());
		model.setDisplayName(displayName);
		model.setPath("/data/data/com.lormevio.android/data/1/sony/A007/");
		model.setCategory(Category.TV);
		model.setBrand(new Brand(3, "Sony"));
		return model;
	}

	private void saveAsFavourite(Model model) {
		store.addModel(model, prefs.edit());
		store.addFavorite(model, prefs.edit());
		reload();
	}

	@Test
	public void savedFavouriteLoadsBack() {
		saveAsFavourite(tvModel("Sony"));

		assertEquals(1, store.getModelList(Category.TV.getKey()).size());
		Model loaded = store.getModelList(Category.TV.getKey()).get(0);
		assertEquals(7, loaded.getId());
		assertEquals("A007-KeyDeviceCategaryTV", loaded.getName());
		assertEquals("Sony", loaded.getDisplayName());
		assertEquals("/data/data/com.lormevio.android/data/1/sony/A007/", loaded.getPath());
		assertEquals(Category.TV, loaded.getCategory());
		// The brand does not come back from the preferences.
		assertNull(loaded.getBrand());
		assertTrue(loaded.isFavModel());
		assertEquals("Sony", store.getFavorites().get(0).getDisplayName());
		assertEquals(Category.TV, store.getFavorites().get(0).getCategory());
	}

	@Test
	public void renameAndRemoveKeepFavouriteInStep() {
		saveAsFavourite(tvModel("Sony"));

		// The edit screen renames its own copy of the model
		store.updateModel(tvModel("Living room"), prefs.edit());
		// The update passes a fresh copy with the same id and a new display name.
		reload();
		assertEquals("Living room", store.getModelList(Category.TV.getKey()).get(0).getDisplayName());
		// Renaming through that copy changes both the model list and the favourite.
		assertEquals("Living room", store.getFavorites().get(0).getDisplayName());

		// Removing through another fresh copy also drops the favourite.
		store.removeModel(tvModel("Living room"), prefs.edit());
		reload();
		assertTrue(store.getModelList(Category.TV.getKey()).isEmpty());
		assertTrue(store.getFavorites().isEmpty());
		// A new copy starts out as not a favourite, so this checks the default.
		assertFalse(tvModel("Living room").isFavModel());
	}
}
