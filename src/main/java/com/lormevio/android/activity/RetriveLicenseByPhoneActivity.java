/*
 * License recovery by phone. submit checks the number, shows a toast for a blank or malformed one,
 * and otherwise hides the keyboard and runs PhoneLicenseTask with it. showSentDialog shows a
 * confirmation whose OK button goes to PhoneSentListener; Back returns to ContactActivity.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.util.StringUtils;

public class RetriveLicenseByPhoneActivity extends BaseActivity {

    @Override
    protected Class<?> getBackTarget() {
        return ContactActivity.class;
    }
    
    final void showSentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getText(R.string.phone_sent).toString());
        builder.setTitle(getText(R.string.tip));
        builder.setPositiveButton(R.string.ok, new PhoneSentListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void updateTitle() {
        ((TextView) findViewById(R.id.top_bar_main_title)).setText(getText(R.string.retrive_license));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrive_license_by_phone);
        setupTopBar();
    }
    
    public void submit(View sender) {
        String phone = ((EditText)findViewById(R.id.phone)).getText().toString();
        // Blank input is rejected before the format check, so isValidPhone only sees non-blank
        // text.
        if(StringUtils.isBlank(phone) || !StringUtils.isValidPhone(phone)) {
            showToast(getText(R.string.invalid_phone).toString());
        } else {
            hideKeyboard();
            // A new task is created for each submission, since an AsyncTask instance can be
            // executed only once.
            new PhoneLicenseTask(this).execute(phone);
        }
    }
}
