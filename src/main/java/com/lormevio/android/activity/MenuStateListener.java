package com.lormevio.android.activity;

import com.jeremyfeinstein.slidingmenu.lib.p;
import com.lormevio.android.R;

class MenuStateListener implements p {
    final MainActivity activity;

    MenuStateListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a() {
        if (activity.slidingMenu.getBehindOffset() != activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_right_offset)) {
            activity.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_right_offset);
        }
    }
}
