/*
 * Model matching for a chosen category and brand. onCreate starts MatchTask and LookupTask with
 * both values, fills a wheel with the category's test keys, and sets up the auto-match and
 * prev/next buttons. prev and next step through devices and wrap around. Each step saves the
 * current model with the key code picked on the wheel through DeviceStore, then updates the
 * progress bar and counter. confirm stores the chosen model and opens the keyboard activity for
 * its category in test mode.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.lormevio.android.R;
import com.lormevio.android.data.model.KeyInfo;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.DeviceStore;
import com.lormevio.android.view.keyboard.KeyLayouts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceSelectionActivity extends BaseActivity {
    List<Model> devices;

    /**
     * -1 means no device has been chosen yet; clampIndex and prev map it onto the list.
     */
    int currentIndex = -1;
    KeyItem selectedKey;
    ProgressBar progressBar;
    
    private TextView matchedCountText;
    ImageView autoMatchButton;
    
    AsyncTask<Object, ?, ?> lookupTask;
    private AsyncTask<Object, ?, ?> matchTask;
    private Model selectedDevice;
    
    PointerRunnable pointer;
    Handler handler;
    AlphaAnimation blinkAnimation = new AlphaAnimation(0.3f, 1f);
    TextView totalCountText;
    
    /**
     * Saves with selectedKey's code, so loadKeys must have set selectedKey first.
     */
    private void selectDevice(Model device) {
        selectedDevice = device;
        DeviceStore.saveSelection(this, selectedDevice, selectedKey.keyCode, true);
    }
    
    private void loadKeys(Category category) {
        KeyInfo[] keys = KeyLayouts.getKeys(category.getId());
        AbstractWheel testKeys = (AbstractWheel) findViewById(R.id.test_keys);
        
        List<KeyItem> items = new ArrayList<KeyItem>();
        List<String> keyValues = new ArrayList<String>();
        // Entries identical to KeyLayouts.EMPTY_KEY are skipped, so items and keyValues stay
        // parallel: wheel position i names items.get(i).
        for (KeyInfo key : keys) {
            if(key != KeyLayouts.EMPTY_KEY) {
                items.add(new KeyItem(getString(key.labelRes()), getResources().getInteger(key.valueRes())));
                keyValues.add(getString(key.labelRes()));
            }
        }
        ArrayWheelAdapter<String> keyAdapter = new ArrayWheelAdapter<String>(this, keyValues.toArray(new String[0]));
        keyAdapter.setItemResource(R.layout.wheel_text_centered);
        keyAdapter.setItemTextResource(R.id.text);
        testKeys.setViewAdapter(keyAdapter);
        testKeys.addChangingListener(new WheelChangeListener(this, items));
        // Starts at the first key, so selectedKey is set before the wheel ever changes.
        testKeys.setCurrentItem(0);
        selectedKey = items.get(0);
    }
    
    private void setupPrevNext() {
        ImageButton prev = (ImageButton) findViewById(R.id.pre_btn);
        ImageButton next = (ImageButton) findViewById(R.id.next_btn);
        PrevNextTouchListener listener = new PrevNextTouchListener(this);
        prev.setOnTouchListener(listener);
        next.setOnTouchListener(listener);
    }
    
    private void setupAutoMatch() {
        handler = new Handler();
        pointer = new PointerRunnable(this);
        
        final ImageView beamView = (ImageView) findViewById(R.id.ir_beam);
        final TextView hintText = (TextView) findViewById(R.id.point_to_device);
        // The animation goes from 30% to full opacity over half a second and restarts forever;
        // both auto-match listeners receive the beam and hint views.
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.RESTART);
        
        autoMatchButton.setOnLongClickListener(new AutoMatchLongClickListener(this, beamView, hintText));
        
        autoMatchButton.setOnTouchListener(new AutoMatchTouchListener(this, beamView, hintText));
    }
    
    final void updateIndexText() {
        matchedCountText.setText(String.valueOf(currentIndex + 1));
    }
    
    /**
     * Out-of-range values reset to 0: with 5 devices, both 5 and -1 become 0.
     */
    final int clampIndex() {
        if(currentIndex >= devices.size() || currentIndex < 0) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    final void updateProgress() {
        // Shown one-based, so index 0 displays 1.
        progressBar.setProgress(currentIndex + 1);      
        updateIndexText();
    }
    
    @Override
    protected Class<?> getBackTarget() {
        return BrandListActivity.class;
    }

    @Override
    protected void updateTitle() {
        TextView title = (TextView) findViewById(R.id.top_bar_main_title);
        title.setText(getText(R.string.select_device_tip));
    }
    
    public void confirm(View sender) throws IOException {
        Intent intent = getIntent();
        // When nothing was picked, the first device in the list is used.
        if(selectedDevice == null) {
            selectedDevice = devices.get(0);
        }
        // Saved as a tested model is, so the keyboard finds its codes and name.
        ModelTestActivity.storeModel(selectedDevice, getPrefsEditor());
        // BaseActivity.activityFor maps the category id to the keyboard activity to open.
        intent.setClass(this, BaseActivity.activityFor(selectedDevice.getCategory().getId()));
        // getExtras returns a copy, so "selected_model" and "isTest" take effect only through
        // putExtras.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("selected_model", selectedDevice);
        extras.putBoolean("isTest", true);
        intent.putExtras(extras);
        
        startActivity(intent);
    }

    @Override
    protected void onLeave() {
        super.onLeave();
        finish();
    }
    
    /**
     * Wraps forward: with 5 devices, index 4 becomes 5 and clampIndex resets it to 0; from -1 it
     * goes to 0.
     */
    public void next(View sender) {
        currentIndex++;
        selectDevice(devices.get(clampIndex()));
        updateProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_selection);
        // Both tasks run on the same category and brand from the extras, and the key wheel is
        // filled while they work.
        matchTask = new MatchTask(this);
        Bundle extras = getIntent().getExtras();
        Category category = (Category) extras.getSerializable("category");
        Brand brand = (Brand) extras.getSerializable("brand");
        matchTask.execute(category, brand);
        lookupTask = new LookupTask(this);
        lookupTask.execute(category, brand);
        loadKeys(category);
        matchedCountText = (TextView) findViewById(R.id.matched_count);
        totalCountText = (TextView) findViewById(R.id.total_count);
        
        // Must be looked up before setupAutoMatch, which attaches listeners to it.
        autoMatchButton = (ImageView) findViewById(R.id.auto_match_btn);
        setupAutoMatch();
        setupPrevNext();
        
        progressBar = (ProgressBar) findViewById(R.id.matchingProgressBar);
        setupTopBar();
    }
    
    /**
     * Wraps backward: from 0, or from -1 before any choice, it jumps to the last device, for
     * example index 4 of 5.
     */
    public void prev(View sender) {
        currentIndex--;
        if(currentIndex < 0) {
            currentIndex = devices.size() - 1;
        }
        selectDevice(devices.get(currentIndex));
        updateProgress();
    }
}
