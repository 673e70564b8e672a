/*
 * Caches a brand row's name and header views in the row's tag, so recycled rows skip the view
 * lookups.
 */
package com.lormevio.android.adapter;

import android.widget.TextView;

class BrandViewHolder {
    final BrandAdapter adapter;
    TextView nameView;
    TextView alphaView;

    BrandViewHolder(BrandAdapter adapter) {
        this.adapter = adapter;
    }
}
