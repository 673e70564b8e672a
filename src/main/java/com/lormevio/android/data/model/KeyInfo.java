package com.lormevio.android.data.model;

/**
 * One key of a key layout: the string resource of its label and the integer resource of its
 * command.
 */
public class KeyInfo {
    /**
     * 0 in both marks an empty slot, as KeyLayouts.EMPTY_KEY does.
     */
    private final int labelRes;
    private final int valueRes;

    public KeyInfo(int labelRes, int valueRes) {
        this.labelRes = labelRes;
        this.valueRes = valueRes;
    }

    public int labelRes() {
        return labelRes;
    }

    public int valueRes() {
        return valueRes;
    }
}
