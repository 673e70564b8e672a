package com.lormevio.android.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import java.util.List;

/**
 * The key under the wheel's centre becomes the key the next steps send.
 */
class WheelChangeListener implements OnWheelChangedListener {
    final DeviceSelectionActivity activity;
    final List<KeyItem> items;

    WheelChangeListener(DeviceSelectionActivity deviceSelectionActivity, List<KeyItem> keyItems) {
        activity = deviceSelectionActivity;
        items = keyItems;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // newValue is the wheel index, so items must hold one entry per wheel position, in the
        // same order.
        activity.selectedKey = items.get(newValue);
    }
}
