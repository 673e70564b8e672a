/*
 * Help subpage that routes to license retrieval by email or by phone, to contact setup, or to a
 * license update; Back returns to HelpActivity.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.android.R;

public class ContactActivity extends BaseActivity {

    @Override
    protected Class<?> getBackTarget() {
        return HelpActivity.class;
    }

    @Override
    protected void updateTitle() {
        ((TextView) findViewById(R.id.top_bar_main_title)).setText(getText(R.string.setContact));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setupTopBar();
    }
    
    /**
     * Each handler takes the tapped view, the public void (View) form that a layout's
     * android:onClick requires.
     */
    public void retriveLicenseByEmail(View sender) {
        navigateTo(RetriveLicenseByEmailActivity.class);
    }
    
    public void retriveLicenseByPhone(View sender) {
        navigateTo(RetriveLicenseByPhoneActivity.class);
    }
    
    public void setContact(View sender) {
        navigateTo(SetContactActivity.class);
    }
    
    /**
     * Opens RegisterActivity with "isUpdate" set to true, then finishes this activity so it leaves
     * the back stack.
     */
    public void updateLicense(View sender) {
        Intent intent = new Intent();
        intent.putExtra("isUpdate", true);
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }
}
