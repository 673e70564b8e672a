/*
 * Lists the favourite models from ModelStore in a ModelAdapter. Tapping a row opens the keyboard
 * for that row's model under the FAV category. A row's remove button asks for confirmation before
 * it removes the model from favourites and refreshes the list.
 */
package com.lormevio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormevio.android.R;
import com.lormevio.android.adapter.ModelAdapter;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;

import java.util.List;

public class FavModelsActivity extends BaseActivity {
	
	private ListView modelList;
	private ModelAdapter modelAdapter;

	@Override
	protected int getTopLeftIconUp() {
		return R.drawable.btn_menu_top_up;
	}

	@Override
	protected int getTopLeftIconDown() {
		return R.drawable.btn_menu_top_down;
	}

	@Override
	public void clickTopLeft(View view) {
		navigateBack();
	}

	@Override
	protected int getTitleResId() {
		return R.string.my_fav;
	}
	
	@Override
	protected String getPageName() {
		return "FavModelsActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fav_models);
		super.onCreate(savedInstanceState);
		this.modelList = (ListView) findViewById(R.id.fav_model_list);
		List<Model> models = ModelStore.getInstance().getFavorites();
		modelAdapter = new ModelAdapter(this, models);
		this.modelList.setAdapter(modelAdapter);
	}

	// The rows are the main screen's favourite rows, so their taps come here under its names.
	public void showKeyboardFromFav(View rowView) {
		// The row's tag is the Model set by ModelAdapter.getView, so the cast holds for rows this
		// adapter built.
		openKeyboardWith((Model) rowView.getTag(), Category.FAV);
	}

	public void removeFav(final View favButton) {
		// The button sits in the favourite row, which carries the Model tag.
		final Model model = (Model) ((View) favButton.getParent()).getTag();
		// The model is looked up before the dialog opens and captured as final for the OK
		// listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_remove_fav);
		builder.setTitle(getText(R.string.tip));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ModelStore.getInstance().removeFav(model, getPrefsEditor());
				// notifyDataSetChanged makes the list redraw from the adapter's list, which was
				// fetched once in onCreate.
				modelAdapter.notifyDataSetChanged();
			}
		});
		// A null listener on the cancel button just dismisses the dialog without removing
		// anything.
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
}
