/*
 * Contract for any object able to hand out a Model.
 */
package com.lormevio.android.provider;

import com.lormevio.android.sqlite.model.Model;

public interface ModelProvider {
	
	Model getModel();
}
