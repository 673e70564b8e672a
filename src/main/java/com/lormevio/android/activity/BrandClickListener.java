package com.lormevio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lormevio.android.sqlite.model.Brand;

/**
 * Opens the device selection of the tapped brand, with the category this list was started with.
 */
class BrandClickListener implements AdapterView.OnItemClickListener {
    final BrandListActivity activity;

    BrandClickListener(BrandListActivity brandListActivity) {
        activity = brandListActivity;
    }

    void openBrand(Brand brand) {
        // The brand is added to this screen's own extras, so the category travels on. The screen
        // must have been started with extras, or this is null.
        Bundle extras = activity.getIntent().getExtras();
        extras.putSerializable("brand", brand);
        activity.navigateTo(DeviceSelectionActivity.class, extras);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes brands directly, which holds only while the adapter shows brands in
        // that same order.
        openBrand(activity.brands.get(position));
    }
}
