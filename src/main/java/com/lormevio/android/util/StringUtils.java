/*
 * Static string helpers: joining arrays with a separator, a blank check, pattern checks for email
 * and phone, and time formatting through one shared format.
 */
package com.lormevio.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

	public static String formatTime(long time) {
		return dateFormat.format(new Date(time));
	}

	public static String joinObjects(Object[] array, char separator) {
		if (array == null) {
			return null;
		}
		return joinObjectsRange(array, separator, 0, array.length);
	}

	public static String joinObjectsRange(Object[] array, char separator, int startIndex, int endIndex) {
		if (array == null) {
			return null;
		}
		// The range is half-open, so endIndex is excluded; an empty or reversed range gives an
		// empty string.
		int bufSize = endIndex - startIndex;
		if (bufSize <= 0) {
			return "";
		}

		// The starting capacity is a guess, the first element's length plus one for the separator,
		// times the count; the builder grows if the guess is too small.
		bufSize *= ((array[startIndex] == null ? 16 : array[startIndex].toString().length()) + 1);
		StringBuilder buf = new StringBuilder(bufSize);

		for (int i = startIndex; i < endIndex; i++) {
			if (i > startIndex) {
				buf.append(separator);
			}
			// A null element adds nothing, so {1, null, 3} joined with ',' gives "1,,3".
			if (array[i] != null) {
				buf.append(array[i]);
			}
		}
		return buf.toString();
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isValidEmail(String email) {
		int flags = Pattern.CASE_INSENSITIVE;
		// The check ignores case, and the last dot-separated part must be 2 to 4 letters long.
		String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		return Pattern.compile(regex, flags).matcher(email).matches();
	}

	// 7 to 15 digits, optionally after a leading "+".
	public static boolean isValidPhone(String phone) {
		return Pattern.compile("^\\+?\\d{7,15}$").matcher(phone).matches();
	}

	/**
	 * Shared static SimpleDateFormat, which is not thread-safe; "HH" is the 24-hour clock.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
