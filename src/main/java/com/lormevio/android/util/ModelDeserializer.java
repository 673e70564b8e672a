/*
 * Gson adapter that builds a Model from the keys id, name, deviceName (stored as the display
 * name), path and category, and leaves other fields unset. A missing key makes get return null, so
 * the chained call fails with NullPointerException. A category text that is not a Category
 * constant name makes valueOf throw IllegalArgumentException.
 */
package com.lormevio.android.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;

import java.lang.reflect.Type;

class ModelDeserializer implements JsonDeserializer<Model> {

	@Override
	public Model deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
		JsonObject jsonObject = (JsonObject) jsonElement;
		Model model = new Model();
		model.setId(jsonObject.get("id").getAsInt());
		model.setName(jsonObject.get("name").getAsString());
		model.setDisplayName(jsonObject.get("deviceName").getAsString());
		model.setPath(jsonObject.get("path").getAsString());
		model.setCategory(Category.valueOf(jsonObject.get("category").getAsString()));
		return model;
	}
}
