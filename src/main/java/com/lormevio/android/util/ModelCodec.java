/*
 * Converts a map of string keys to Model lists to and from JSON with one shared Gson. Writing
 * includes only fields marked @Expose, and reading builds each Model through ModelDeserializer.
 */
package com.lormevio.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.sqlite.model.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelCodec {

	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Model.class, new ModelDeserializer())
			.create();
	private static AppCache appCache = AppCache.getInstance();


	public static String toJson(Map<String, List<Model>> map) {
		return gson.toJson(map);
	}


	public static Map<String, List<Model>> fromJson(String json) {
		// A bare "[]" is an array and would not parse as a JSON object map, so it becomes an empty
		// HashMap.
		return "[]".equals(json) ? new HashMap<String, List<Model>>() : gson.fromJson(json, new ModelMapTypeToken().getType());
	}
}
