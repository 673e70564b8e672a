/*
 * Click listener that hides the clicked view with GONE, so it also stops taking layout space;
 * onClick does not use the stored activity.
 */
package com.lormevio.android.activity;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final ModelTestActivity activity;

    HideOnClickListener(ModelTestActivity modelTestActivity) {
        activity = modelTestActivity;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
    }
}
