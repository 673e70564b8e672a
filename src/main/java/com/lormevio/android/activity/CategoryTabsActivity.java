/*
 * Two-tab host over the device-category list. Both tabs start DeviceCategoryListActivity with a
 * copy of this activity's extras and differ only in label and indicator background.
 * TabChangedListener receives the TabHost, and Settings.isOfficialDb decides which tab opens
 * first.
 */
package com.lormevio.android.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.lormevio.android.R;
import com.lormevio.android.config.Settings;

public class CategoryTabsActivity extends TabActivity {
    TabHost tabHost;
    
    private void setupTabs() {
        tabHost = getTabHost();
        
        TabIndicator officialDbIndicator = new TabIndicator(this, this, R.string.offical_db_btn);
        officialDbIndicator.setBackgroundResource(R.color.blue);
        TabHost.TabSpec officialDbTab = tabHost.newTabSpec("1");
        officialDbTab.setIndicator(officialDbIndicator);
        Intent officialDbIntent = new Intent(this, DeviceCategoryListActivity.class);
        officialDbIntent.putExtras(getIntent());
        officialDbTab.setContent(officialDbIntent);
       
        TabIndicator userDbIndicator = new TabIndicator(this, this, R.string.user_db_btn);
        userDbIndicator.setBackgroundResource(R.color.white);
        TabHost.TabSpec userDbTab = tabHost.newTabSpec("2");
        userDbTab.setIndicator(userDbIndicator);
        Intent userDbIntent = new Intent(this, DeviceCategoryListActivity.class);
        userDbIntent.putExtras(getIntent());
        userDbTab.setContent(userDbIntent);
        
        // The order of addTab fixes the indices used below: the official tab is 0 and the user tab
        // is 1.
        tabHost.addTab(officialDbTab);
        tabHost.addTab(userDbTab);
        // The listener is attached before the initial selection, and the first addTab has already
        // made tab 0 current. Choosing tab 1 below therefore reaches the listener as a tab change,
        // while choosing tab 0 does not.
        tabHost.setOnTabChangedListener(new TabChangedListener(this, tabHost));
        
        if(Settings.isOfficialDb()) {
            tabHost.setCurrentTab(0);
        } else {
            tabHost.setCurrentTab(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category_tabs);
        
        setupTabs();
    }
}
