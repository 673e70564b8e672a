/*
 * Performs registration off the UI thread, taking the phone id, license and email in that order.
 * If preferences already hold a register status of 0 and no license was given, it reports 200
 * without contacting the server. Otherwise it sends the request and uses the response status,
 * reading a replacement license and email from the JSON body on 605. The result goes to the
 * activity's handler; onRegisterResult then hides loading, showing an error first only when an
 * exception was caught.
 */
package com.lormevio.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.lormevio.android.util.ServerApi;
import com.lormevio.android.util.ValidationUtils;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class RegisterTask extends AsyncTask {
        /**
         * Written on the background thread and read in onRegisterResult, which AsyncTask runs
         * after the background work ends.
         */
        boolean failed;
        final RegisterActivity activity;

        RegisterTask(RegisterActivity registerActivity) {
            activity = registerActivity;
        }

        protected Integer registerInBackground(String... params) {
            try {
                String baseStr = params[0];
                String license = params[1];
                String email = params[2];
                int registerStatus;
                Bundle data = new Bundle();
                if (activity.getPrefs().contains("registerStatus") && ValidationUtils.isEmpty(license) &&
                        0 == activity.getPrefs().getInt("registerStatus", 0)) {
                    registerStatus = 200;
                } else {
                    HttpResponse response = ServerApi.register(baseStr, license, email);
                    registerStatus = response.getStatusLine().getStatusCode();
                    if (605 == registerStatus) {
                        JSONObject json = new JSONObject(ServerApi.readBody(response));
                        license = json.getString("license");
                        data.putString("email", json.getString("email"));
                    }
                }
                Message msg = new Message();
                msg.what = registerStatus;
                // This is the license from the 605 body when one was read, otherwise the caller's
                // license.
                data.putString("license", license);
                // The encoded id is passed on as the phone id that RegisterHandler saves and uses
                // as the cache root path.
                data.putString("phoneId", baseStr);
                msg.setData(data);
                activity.handler.sendMessage(msg);
                return 500;
            } catch (Exception e) {
                failed = true;
                return 500;
            }
        }

        protected void onRegisterResult(Integer result) {
            if (failed) {
                activity.showError();
            }
            activity.hideLoading();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return registerInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRegisterResult((Integer) result);
        }
    }
