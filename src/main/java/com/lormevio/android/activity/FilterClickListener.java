package com.lormevio.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a brand of the filtered list; the position is the filtered one.
 */
class FilterClickListener extends BrandClickListener {

    FilterClickListener(BrandListActivity brandListActivity) {
        super(brandListActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the filtered adapter's item, because once filtered its positions no longer match
        // activity.brands.
        openBrand(activity.filterAdapter.getItem(position));
    }
}
