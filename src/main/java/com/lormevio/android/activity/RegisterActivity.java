/*
 * Registration screen that checks a typed license and email and Base64-encodes their concatenation
 * into an id. It then runs RegisterTask in the background with that id, the license and the email.
 * RegisterTask posts the server's answer to RegisterHandler, which saves preferences and calls
 * onRegistered to open the main screen. The trial action skips the inputs and registers with the
 * device's phone id and an empty email.
 */
package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.util.StringUtils;

public class RegisterActivity extends BaseActivity {
    EditText licenseInput;
    EditText emailInput;
    AppCache dataStore = AppCache.getInstance();
    Handler handler = new RegisterHandler(this);
    private AsyncTask<String, Void, Integer> registerTask;


    @Override
    protected String getPageName() {
        return "RegisterActivity";
    }

    @Override
    protected void navigateBack() {
        // Leads to the help screen only when the screen was opened with isBack2Help set to true;
        // otherwise this method does nothing.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("isBack2Help", false)) {
                navigateTo(HelpActivity.class);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        licenseInput = (EditText) findViewById(R.id.register_license);
        emailInput = (EditText) findViewById(R.id.register_email);
    }

    public void register(View v) {
        String license = licenseInput.getText().toString().toUpperCase();
        // The license is upper-cased first and must have at least eight characters. For example,
        // "abcd1234" passes as "ABCD1234", while a seven-character license gets the
        // invalid-license toast.
        if (!"".equals(license.trim()) && license.length() >= 8) {
            String email = emailInput.getText().toString();
            if (!"".equals(email.trim()) && StringUtils.isValidEmail(email)) {
                String baseStr = encodeLicense(license, email);
                doRegister(license, email, baseStr);
            } else {
                showToast(R.string.invalid_email);
            }
        } else {
            showToast(R.string.invalid_license);
        }
    }

    private String encodeLicense(String license, String email) {
        String source = license + email;
        // Base64.DEFAULT inserts line breaks, which are stripped so the id is a single line;
        // getBytes uses the platform default charset.
        String baseStr = Base64.encodeToString(source.getBytes(), Base64.DEFAULT)
                .replace("\n", "");
        return baseStr;
    }

    private void doRegister(String license, String email, String baseStr) {
        showPopup();
        registerTask = new RegisterTask(this);
        Log.i("doRegister", "Base64:" + baseStr);
        registerTask.execute(baseStr, license, email);
    }

    void saveLicense(String license) {
        getPrefsEditor().putString("license", license).commit();
    }

    /**
     * A status of 0, meaning no license came back, skips the success toast but still opens the
     * main screen.
     */
    protected void onRegistered(int registerStatus) {
        if (registerStatus != 0) {
            showToast(R.string.register_success);
        }
        navigateTo(MainActivity.class);
    }

    public void trail(View v) {
        // Uses getPhoneId() directly as the id instead of an encoded license, together with an
        // empty email.
        doRegister("51zouni", "", getPhoneId());
    }
}
