/*
 * Runs on the UI thread with the message that RegisterTask posts. The what field carries the HTTP
 * status. The data bundle carries the license and phone id, plus an email for status 605. On 200
 * it stores the register status, phone id and token-reset flag, sets the cache root path, saves
 * any returned license, and calls onRegistered.
 */
package com.lormevio.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lormevio.android.R;
import com.lormevio.android.util.ValidationUtils;

import org.apache.http.HttpStatus;

class RegisterHandler extends Handler {
        final RegisterActivity activity;

        RegisterHandler(RegisterActivity registerActivity) {
            activity = registerActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            int registerStatus = msg.what;
            Bundle data = msg.getData();
            String trueLicense = data.getString("license");
            String phoneId = data.getString("phoneId");
            if (HttpStatus.SC_OK == registerStatus) {
                // A non-empty license means a full registration (1); an empty one means 0, which
                // WelcomeActivity later routes back to registration.
                int status = ValidationUtils.isEmpty(trueLicense) ?
                        0 : 1;
                SharedPreferences.Editor editor = activity.getPrefsEditor();
                editor.putInt("registerStatus", status);
                editor.putString("phoneId", phoneId);
                // The push token goes with the phone id, so the next client id is sent again.
                editor.putBoolean("isResetToken", true);
                activity.dataStore.setRootPath(phoneId);
                // The editor is committed before saveLicense, which writes the license through its
                // own editor.
                editor.commit();
                if (1 == status) {
                    activity.saveLicense(trueLicense);
                }
                activity.onRegistered(status);
            } else {
                switch (registerStatus) {
                    case 602:
                        activity.showToast(R.string.used_license);
                        break;
                    // 605 means the server returned a different license and email; they replace
                    // the inputs after the message is shown.
                    case 605:
                        activity.showMessage(activity.getText(R.string.illegal_license_override).toString());
                        activity.licenseInput.setText(trueLicense);
                        if (data.containsKey("email")) {
                            activity.emailInput.setText(data.getString("email"));
                        }
                        break;
                    // Any other status, 500 included, is shown as an invalid license.
                    default:
                        activity.showToast(R.string.invalid_license);
                        break;
                }
            }
        }
    }
