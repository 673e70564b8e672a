/*
 * Jumps the brand list to the row that letterPositions holds for the touched index letter; letters
 * with no entry leave the list where it is.
 */
package com.lormevio.android.activity;

import com.lormevio.android.view.StringCallback;

class LetterTouchListener implements StringCallback {
    final BrandListActivity activity;

    LetterTouchListener(BrandListActivity brandListActivity) {
        activity = brandListActivity;
    }

    @Override
    public void onValue(String letter) {
        Integer index = activity.letterPositions.get(letter);
        if (index != null) {
            activity.brandListView.setSelection(index);
        }
    }
}
