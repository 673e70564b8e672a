/*
 * Subclassing TypeToken keeps the HashMap<String, List<Model>> type argument available to Gson at
 * runtime.
 */
package com.lormevio.android.util;

import com.google.gson.reflect.TypeToken;
import com.lormevio.android.sqlite.model.Model;

import java.util.HashMap;
import java.util.List;

class ModelMapTypeToken extends TypeToken<HashMap<String, List<Model>>> {

}
