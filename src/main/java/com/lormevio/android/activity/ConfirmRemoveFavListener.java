/*
 * Confirm button of the remove-favourite dialog. It takes the model from the tag on the button's
 * parent row and removes it from the favourites through ModelStore, saving through the preferences
 * editor. It then refreshes both the favourite adapter and the model list adapter so neither shows
 * stale rows.
 */
package com.lormevio.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;

class ConfirmRemoveFavListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final View favButton;

    ConfirmRemoveFavListener(MainActivity mainActivity, View favButton) {
        activity = mainActivity;
        this.favButton = favButton;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button sits in the favourite row, which carries the Model tag.
        Model model = (Model) ((View) favButton.getParent()).getTag();
        ModelStore.getInstance().removeFav(model, activity.getPrefsEditor());
        activity.favModelAdapter.notifyDataSetChanged();
        activity.modelListAdapter.notifyDataSetChanged();
    }
}
