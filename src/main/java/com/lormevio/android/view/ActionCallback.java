/*
 * Single-method callback; implementers do their refresh work in onRefresh.
 */
package com.lormevio.android.view;

public interface ActionCallback {
    void onRefresh();
}
