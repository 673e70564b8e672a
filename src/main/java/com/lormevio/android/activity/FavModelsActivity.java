package com.lormevio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormevio.android.R;
import com.lormevio.android.adapter.ModelAdapter;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.store.ModelStore;

import java.util.List;

public class FavModelsActivity extends BaseActivity {
	
	private ListView modelList;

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
		// The list is read once, so changes made elsewhere appear only on a new launch.
		List<Model> models = ModelStore.getInstance().getFavorites();
		ModelAdapter ma = new ModelAdapter(this, models);
		this.modelList.setAdapter(ma);
	}
}
