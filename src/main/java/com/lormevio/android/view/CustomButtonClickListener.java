package com.lormevio.android.view;

import android.view.View;

/**
 * Sends clicks to the button's executeCommand so subclasses only override that method.
 */
class CustomButtonClickListener implements View.OnClickListener{
    final CustomImageButton button;

    CustomButtonClickListener(CustomImageButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.executeCommand(v);
    }
}
