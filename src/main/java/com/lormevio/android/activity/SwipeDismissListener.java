package com.lormevio.android.activity;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.lormevio.android.sqlite.model.Model;

class SwipeDismissListener extends BaseSwipeListViewListener {
    final MainActivity activity;

    SwipeDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClickFrontView(int index) {
        Model model = activity.modelListAdapter.getModel(index);
        activity.openKeyboardWithActiveCategory(model);
    }
}
