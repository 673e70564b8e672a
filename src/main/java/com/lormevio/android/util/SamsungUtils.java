/*
 * Sends infrared patterns by reflection through a system service named "irda". initSamsungIr looks
 * up the service and its write_irsend(String) method and stores both in static fields.
 * sendIrPattern then calls that method, and isSamsungIrReady reports whether both were found.
 */
package com.lormevio.android.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class SamsungUtils {

	public static Object irMgr;
	public static Method sendMethod;

	public static void initSamsungIr(Context ctx) {
		if (ValidationUtils.isInKnownList("Samsung")) {
			irMgr = ctx.getSystemService("irda");
			if (null != irMgr) {
				Log.i("SamsungUtils", "samsung ir started");
				Class irClz = irMgr.getClass();
				Class<?>[] paramTypes = new Class[] { String.class };
				try {
					sendMethod = irClz.getMethod("write_irsend", paramTypes);
				} catch (NoSuchMethodException e) {
					Log.e("SamsungUtils", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * A null or empty pattern is ignored, and any reflection failure is logged instead of thrown.
	 */
	public static void sendIrPattern(int[] pattern) {
		if (null != pattern && pattern.length != 0) {
			try {
				// 首位为载波频率，其后为红外码
				Integer[] codes = new Integer[pattern.length + 1];
				// For the pattern {9000, 4500}, the string sent is "38400,9000,4500".
				codes[0] = 38400;
				for (int i = 1; i <= pattern.length; i++) {
					codes[i] = pattern[i - 1];
				}

				String patternStr = StringUtils.joinObjects(codes, ',');
				sendMethod.invoke(irMgr, patternStr);
				Log.i("SamsungUtils send", patternStr);
			} catch (Exception e) {
				Log.e("SamsungUtils", e.getMessage(), e);
			}
		}
	}

	public static boolean isSamsungIrReady() {
		return null != irMgr && null != sendMethod && ValidationUtils.isInKnownList("Samsung");
	}
}
