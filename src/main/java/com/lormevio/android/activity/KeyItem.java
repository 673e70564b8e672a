package com.lormevio.android.activity;

/**
 * A key the wheel offers for testing: its label and its command.
 */
class KeyItem {
    /**
     * Both fields are final, so an item never changes once built.
     */
    final String label;
    final int keyCode;

    KeyItem(String label, int keyCode) {
        this.label = label;
        this.keyCode = keyCode;
    }
}
