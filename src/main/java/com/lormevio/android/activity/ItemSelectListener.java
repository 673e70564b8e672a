package com.lormevio.android.activity;

import com.lormevio.android.view.StringCallback;

class ItemSelectListener implements StringCallback {
    final MainActivity activity;

    ItemSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onValue(String c) {
        if (activity.brandIndexMap.get(c) != null) {
            int index = activity.brandIndexMap.get(c);
            activity.brandListView.setSelection(index);
        }
    }
}
