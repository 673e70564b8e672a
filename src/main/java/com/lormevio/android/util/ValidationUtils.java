/*
 * Small static checks: a case-insensitive match against one fixed license constant, null-or-empty
 * tests for collections and strings, and membership in AppCache's own IR brand list.
 */
package com.lormevio.android.util;

import com.lormevio.android.cache.AppCache;

import java.util.Collection;

public class ValidationUtils {

	public static boolean isMasterLicense(String license) {
		// A null license gives false.
		return "examplekey".equalsIgnoreCase(license);
	}

	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.size() == 0;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isInKnownList(String brand) {
		return AppCache.getInstance().getOwnIrBrands().contains(brand);
	}
	
}
