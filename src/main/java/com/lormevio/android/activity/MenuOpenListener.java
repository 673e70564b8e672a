/*
 * On each opening of the main sliding menu, puts its behind offset back to the slidingmenu_offset
 * dimension in pixels if it currently differs, so a changed offset never persists.
 */
package com.lormevio.android.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lormevio.android.R;

class MenuOpenListener implements SlidingMenu.OnOpenListener {
    final MainActivity activity;

    MenuOpenListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onOpen() {
        if (activity.slidingMenu.getBehindOffset() != activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset)) {
            activity.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }
    }
}
