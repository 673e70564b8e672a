/*
 * Switches the brand screen between browsing and searching as the search text changes. Non-empty
 * text filters filterAdapter and shows filterListView, hiding the brand list and letter index;
 * empty text restores them. Only afterTextChanged acts.
 */
package com.lormevio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A search text shows the filtered list in place of the brand list and its letter index.
 */
class BrandFilterWatcher implements TextWatcher {
    final BrandListActivity activity;

    BrandFilterWatcher(BrandListActivity brandListActivity) {
        activity = brandListActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Until the screen sets filterAdapter, text changes are ignored, and the views stay as
        // they are.
        if (activity.filterAdapter == null) return;
        String searchStr = s.toString();
        boolean searching = !"".equals(searchStr);
        if (searching) {
            // The adapter's filter runs asynchronously, while the views switch at once; empty text
            // does not refilter, so old results stay hidden.
            activity.filterAdapter.getFilter().filter(searchStr);
        }
        activity.brandListView.setVisibility(searching ? View.GONE : View.VISIBLE);
        activity.letterList.setVisibility(searching ? View.GONE : View.VISIBLE);
        activity.filterListView.setVisibility(searching ? View.VISIBLE : View.GONE);
    }
}
