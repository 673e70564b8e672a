/*
 * Switches the brand screen between its full list and a filtered list as the search text changes,
 * acting only after each edit.
 */
package com.lormevio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

    @Override
    public void afterTextChanged(Editable s) {
        // Does nothing until the filter adapter exists, so typing before brands are loaded has no
        // effect.
        if (activity.brandFilterAdapter == null) return;
        String searchStr = s.toString();
        // Empty text shows the full list and letter index again; any other text starts the
        // adapter's filter, which runs asynchronously, and shows only the filtered list.
        if ("".equals(searchStr)) {
            activity.brandListView.setVisibility(View.VISIBLE);
            activity.brandFilterListView.setVisibility(View.GONE);
            activity.letterListView.setVisibility(View.VISIBLE);
        } else {
            activity.brandFilterAdapter.getFilter().filter(searchStr);
            activity.brandListView.setVisibility(View.GONE);
            activity.brandFilterListView.setVisibility(View.VISIBLE);
            activity.letterListView.setVisibility(View.GONE);
        }
    }
}
