package com.lormevio.android.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.b;

import java.util.List;

/**
 * The key under the wheel's centre becomes the key the next steps send.
 */
class WheelChangeListener implements b {
    final DeviceSelectionActivity activity;
    final List<KeyItem> items;

    WheelChangeListener(DeviceSelectionActivity deviceSelectionActivity, List<KeyItem> keyItems) {
        activity = deviceSelectionActivity;
        items = keyItems;
    }

    @Override
    public void a(AbstractWheel wheel, int oldValue, int newValue) {
        activity.selectedKey = items.get(newValue);
    }
}
