/*
 * Lets the user rename the one model passed in the starting intent. Confirm trims the input and
 * goes straight back when the name is unchanged. Otherwise it checks length and uniqueness within
 * the model's category, then saves through ModelStore and returns.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;

public class EditModelNameActivity extends BaseActivity {

	private Model model;
	private EditText nameInput;
	private Category category;
	
	@Override
	protected Class<?> getBackTarget() {
		return MainActivity.class;
	}

	@Override
	protected int getTopLeftIconUp() {
		return R.drawable.btn_back_top_up;
	}

	@Override
	protected int getTopLeftIconDown() {
		return R.drawable.btn_back_top_down;
	}

	@Override
	public void clickTopLeft(View view) {
		navigateBack();
	}
	
	// check name's format and duplication
	// if everything is fine, return true.
	private boolean validateName(String name) {
		if (name.length() == 0 || name.length() > 16) {
			showMessage(R.string.invalid_model_name);
			return false;
		}
		
		// check whether another model in the same category already uses this name
		Model modelWithSameName = ModelStore.getInstance().findModelByName(name, category);
		if (modelWithSameName != null) {
			showMessage(R.string.duplicate_model_name);
			return false;
		}
		
		return true;
	}
	
	public void confirm (View view) {
		String newName = this.nameInput.getText().toString().trim();
		// 如果名字没有变化，那么直接退回到栏位
		if (newName.equals(model.getDisplayName())) {
			// Disabling the button before leaving stops a second tap from running confirm again
			// while the screen closes.
			view.setEnabled(false);
			navigateBack();
			return;
		}
		
		if (validateName(newName)) {
			model.setDisplayName(newName);
			// The rename is written through ModelStore with the preferences editor, and the button
			// is disabled only after a save.
			ModelStore.getInstance().updateModel(model, getPrefsEditor());
			view.setEnabled(false);
			navigateBack();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.edit;
	}

	@Override
	protected String getPageName() {
		return "EditModelNameActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_model_name);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.model = (Model)bundle.getSerializable("bundle_edit_model");
		// The duplicate check uses the category taken from the model itself, so this must run
		// after the model is read from the extras.
		category = model.getCategory();
		this.nameInput = (EditText) findViewById(R.id.new_name);
		this.nameInput.setText(this.model.getDisplayName());
	}

}
