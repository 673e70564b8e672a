/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.lormevio.android;

public final class AppInfo {
}
