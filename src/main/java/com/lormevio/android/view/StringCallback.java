/*
 * Single-method callback that delivers a string value through onValue.
 */
package com.lormevio.android.view;

public interface StringCallback {
    void onValue(String value);
}
