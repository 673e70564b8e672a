package com.lormevio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lormevio.android.sqlite.model.Brand;

/**
 * A brand tapped in the brand list or the filtered list opens the matching screen for it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The brand is taken from the tapped adapter rather than by index, so the same listener
        // serves both the full and the filtered list.
        Brand brand = (Brand) parent.getItemAtPosition(position);
        // AppCache keeps the models of one brand only, so those of the brand before are dropped.
        activity.appCache.clearModels();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_category", activity.getActiveCategory());
        bundle.putSerializable("selected_brand", brand);
        activity.navigateTo(MatchingActivity.class, bundle);
    }
}
