/*
 * Orders Brand objects by upper-cased name, so "apple" sorts before "Banana"; ServerApi.getBrands
 * sorts with it.
 */
package com.lormevio.android.util;

import com.lormevio.android.sqlite.model.Brand;

import java.util.Comparator;

class BrandNameComparator implements Comparator {

	public int compareBrandNames(Brand one, Brand another) {
		return one.getName().toUpperCase().compareTo(another.getName().toUpperCase());
	}

	@Override
	public int compare(Object one, Object another) {
		// The casts throw ClassCastException for arguments that are not Brand.
		return compareBrandNames((Brand) one, (Brand) another);
	}

}
