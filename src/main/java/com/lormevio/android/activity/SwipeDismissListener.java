package com.lormevio.android.activity;

import com.fortysevendeg.android.swipelistview.a_2;
import com.lormevio.android.sqlite.model.Model;

class SwipeDismissListener extends a_2 {
    final MainActivity activity;

    SwipeDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(int index) {
        Model model = activity.modelListAdapter.getModel(index);
        activity.openKeyboardWithActiveCategory(model);
    }
}
