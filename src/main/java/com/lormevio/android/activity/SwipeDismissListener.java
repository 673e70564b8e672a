/*
 * Handles taps on the front view of a swipe list row by opening the keyboard for that row's model
 * under the active category.
 */
package com.lormevio.android.activity;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;

class SwipeDismissListener extends BaseSwipeListViewListener {
    final MainActivity activity;

    SwipeDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClickFrontView(int index) {
        activity.openKeyboardWithActiveCategory(activity.modelListAdapter.getModel(index));
    }
}
