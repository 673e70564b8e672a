/*
 * Confirm button of the remove-model dialog. It finds the model behind the delete button, removes
 * it through ModelStore with the preferences editor, and refreshes the screen.
 */
package com.lormevio.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;

class ConfirmRemoveModelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final View deleteButton;

    ConfirmRemoveModelListener(MainActivity mainActivity, View deleteButton) {
        activity = mainActivity;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Model model = activity.getModelFromView(deleteButton);
        // Removes it from its category and from the favourites, and saves.
        ModelStore.getInstance().removeModel(model, activity.getPrefsEditor());
        // The favourite adapter may not exist yet, so it is refreshed only when set, while the
        // model list is rebuilt through refreshModelList.
        if (activity.favModelAdapter != null) {
            activity.favModelAdapter.notifyDataSetChanged();
        }
        activity.refreshModelList();
    }
}
