/*
 * Lists models by display name in fav_model_row rows. Each row is tagged with its Model so that
 * handlers can read the model back. A null list counts as empty.
 */
package com.lormevio.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.Model;

import java.util.List;

public class ModelAdapter extends BaseAdapter {

	private Context context;

	private List<Model> models;

	public ModelAdapter (Context context, List<Model> models) {
		this.context = context;
		this.models = models;
	}

	public Model getModel (int position) {
		return this.models == null ? null : this.models.get(position);
	}

	@Override
	public int getCount() {
		return this.models == null ? 0 : this.models.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are fully rebound, since both the tag and the name text are set on every
		// call.
		if (null == convertView) {
			convertView = View.inflate(this.context, R.layout.fav_model_row, null);
		}
		TextView modelName = (TextView) convertView.findViewById(R.id.row_model_name);
		Model model = this.models.get(position);
		// FavModelsActivity reads this tag from the row itself, and from a button's parent row.
		convertView.setTag(model);
		modelName.setText(model.getDisplayName());
		return convertView;
	}
}
