/*
 * Splash screen that sets up app-wide services and then routes to the next screen, when the user
 * taps or when a six-second timer fires. onCreate starts the timer first and then calls the native
 * method. It also sets up push messaging, reads manifest metadata, initializes the infrared
 * helper, seeds cached category data, clears temporary data and raises the media volume, and only
 * then marks the screen initialized. Routing goes to the guide on first launch, to the main screen
 * when the register status is 1, and to registration otherwise.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.analytics.tracker.PageTracker;
import com.igexin.slavesdk.MessageManager;
import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.util.PathUtils;
import com.lormevio.android.util.SamsungUtils;

import java.util.Timer;

public class WelcomeActivity extends BaseActivity {
    /**
     * Guards welcomeViewOnClickHandler: false until onCreate finishes, and cleared again by the
     * first call that routes.
     */
    private boolean isInitialized = false;
    private AppCache dataStore = AppCache.getInstance();
    private Timer timer;

    @Override
    protected String getPageName() {
        return "Welcome";
    }

    static
    {
        // native library providing WelcomeGetCerMethod
        System.loadLibrary("zouniapi");
    }
    public native String WelcomeGetCerMethod();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        startSplashTimer();
        WelcomeGetCerMethod();
        logSavedData();
        initPush();
        loadMetaData();
        SamsungUtils.initSamsungIr(this);
        loadCategories();
        PathUtils.clearTempData();
        setupAudio();
        // Set last, so a tap or timer firing before setup completes does nothing.
        isInitialized = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    private void loadCategories() {
        // Seeds the cache from the bundled string resource only when no categories are cached yet,
        // which keeps any existing data.
        if (dataStore.getCategoriesJson() == null) {
            dataStore.setCategoriesJson(getText(R.string.categories_json).toString());
        }
    }

    private void logSavedData() {
        String savedData = getStorage();
        Log.i("save data", savedData);
    }

    private void initPush() {
        MessageManager.getInstance().initialize(getApplicationContext());
    }

    private void startSplashTimer() {
        timer = new Timer();
        // 6000 ms: the screen advances on its own after six seconds unless it was tapped first.
        timer.schedule(new SplashTimerTask(this), 6000);
    }

    private void loadMetaData() {
        try {
            final PackageManager packageManager = getPackageManager();
            final ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Copies the ownInfraredSupportBrands manifest meta-data value into the cache; a
            // NameNotFoundException is only logged.
            dataStore.setOwnIrBrands(applicationInfo.metaData
                    .getString("ownInfraredSupportBrands"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("loadMetaData", e.getMessage());
        }
    }

    /**
     * Called from a tap on the UI thread and from SplashTimerTask on the timer thread;
     * synchronized so the two calls never run the body at once.
     */
    public synchronized void welcomeViewOnClickHandler(View v) {
        if (isInitialized) {
            // Cleared here so a tap and the timer task can't both start the next screen.
            isInitialized = false;
            // After a tap, this stops the pending splash timer; when SplashTimerTask itself made
            // the call, it only stops the timer from running again.
            timer.cancel();
            Intent intent = new Intent();
            // get phoneId
            String phoneId = getPrefs().getString("phoneId", null);
            // The root path comes from the saved phone id, which is null before any registration.
            dataStore.setRootPath(phoneId);
            // isfirst defaults to true, so the guide appears once and the flag is then stored as
            // false.
            if (getPrefs().getBoolean("isfirst", true)) {
                intent.setClass(this, GuideActivity.class);
                SharedPreferences.Editor editor = getPrefsEditor();
                editor.putBoolean("isfirst", false);
                editor.commit();
                // goto guide
                intent.setClass(this, GuideActivity.class);
            } else {
                // get token
                String token = getPrefs().getString("token", null);
                dataStore.setPushToken(token);
                // check register status
                if (1 == getPrefs().getInt("registerStatus", 0)) {
                    intent.setClass(this, MainActivity.class);
                } else {
                    intent.setClass(this, RegisterActivity.class);
                }
            }
            startActivity(intent);
            // finish removes the splash from the back stack, so going back does not return to it.
            finish();
        }
    }

    @Override
    protected void navigateBack() {
        // do nothing
    }

    protected void setupAudio() {
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Switches audio to communication mode and sets the music stream to its maximum volume;
        // FLAG_PLAY_SOUND plays the volume feedback sound.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
    }
}
