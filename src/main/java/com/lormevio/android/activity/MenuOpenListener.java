package com.lormevio.android.activity;

import com.jeremyfeinstein.slidingmenu.lib.p;
import com.lormevio.android.R;

class MenuOpenListener implements p {
    final MainActivity activity;

    MenuOpenListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a() {
        if (activity.slidingMenu.getBehindOffset() != activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset)) {
            activity.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }
    }
}
