/*
 * Receives a letter from the side letter index and scrolls the brand list to the position mapped
 * for that letter; a letter with no entry in brandIndexMap is ignored.
 */
package com.lormevio.android.activity;

import com.lormevio.android.view.StringCallback;

class ItemSelectListener implements StringCallback {
    final MainActivity activity;

    ItemSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onValue(String letter) {
        if (activity.brandIndexMap.get(letter) != null) {
            int index = activity.brandIndexMap.get(letter);
            activity.brandListView.setSelection(index);
        }
    }
}
