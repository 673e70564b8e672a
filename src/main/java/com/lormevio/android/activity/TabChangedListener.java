/*
 * On each tab change, sets the process-wide database choice and repaints every tab indicator: the
 * current tab blue, all the others white.
 */
package com.lormevio.android.activity;

import android.widget.TabHost;

import com.lormevio.android.R;
import com.lormevio.android.config.Settings;

/**
 * Records the chosen database (tab "1" official, "2" user) and colours the chosen tab's indicator.
 */
class TabChangedListener implements TabHost.OnTabChangeListener {
    final TabHost tabHost;

    TabChangedListener(CategoryTabsActivity tabsActivity, TabHost host) {
        tabHost = host;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any tab id other than "1", including "2", selects the user database.
        Settings.setOfficialDb("1".equals(tabId));
        int current = tabHost.getCurrentTab();
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(i == current ? R.color.blue : R.color.white);
        }
    }
}
