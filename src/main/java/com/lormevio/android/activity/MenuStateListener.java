/*
 * When the sliding menu opens, resets its behind offset to the right-offset dimension, comparing
 * pixel sizes first so that the setter runs only when the offset differs.
 */
package com.lormevio.android.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lormevio.android.R;

class MenuStateListener implements SlidingMenu.OnOpenListener {
    final MainActivity activity;

    MenuStateListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onOpen() {
        if (activity.slidingMenu.getBehindOffset() != activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_right_offset)) {
            activity.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_right_offset);
        }
    }
}
