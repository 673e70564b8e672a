/*
 * Submit button of the feedback dialog. It reads the typed text when pressed, not when built, and
 * passes it unchecked to the help screen's submitFeedback.
 */
package com.lormevio.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final HelpActivity activity;

    FeedbackSubmitListener(HelpActivity helpActivity, EditText editText) {
        activity = helpActivity;
        input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitFeedback(input.getText().toString());
    }
}
