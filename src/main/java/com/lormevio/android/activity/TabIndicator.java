package com.lormevio.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The label of one database tab; TabChangedListener colours the chosen one.
 */
class TabIndicator extends TextView {
    TabIndicator(Context context, CategoryTabsActivity tabsActivity, int titleRes) {
        super(context);
        setText(titleRes);
        setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp: 24 px above and below the label.
        setPadding(0, 24, 0, 24);
        setTextColor(Color.BLACK);
    }
}
