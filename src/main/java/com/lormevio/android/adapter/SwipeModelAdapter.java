/*
 * Lists models in swipe rows for a SwipeListView and tags each row with its Model. It colours each
 * row's back view by the model's favourite state, and a null list counts as empty.
 */
package com.lormevio.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.lormevio.android.R;
import com.lormevio.android.sqlite.model.Model;

import java.util.List;

public class SwipeModelAdapter extends BaseAdapter {

	private Context context;

	private List<Model> models;

	public SwipeModelAdapter (Context context, List<Model> models) {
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
		// A null convertView gets a fresh swipe_model_row. New or reused, the row is then passed
		// to the SwipeListView's recycle with its position, so the parent must be a SwipeListView
		// or the cast throws.
		if (null == convertView) {
			convertView = View.inflate(this.context, R.layout.swipe_model_row, null);
		}

		((SwipeListView) parent).recycle(convertView, position);

		TextView modelName = (TextView) convertView.findViewById(R.id.row_model_name);
		Model model = this.models.get(position);
		// The tag is rewritten on every bind, so a reused row never carries its previous model.
		convertView.setTag(model);

		View back = convertView.findViewById(R.id.swipelist_backview);
		// Red marks a favourite, grey the others, so a reused row shows its own model's state.
		if (model.isFavModel()) {
			back.setBackgroundColor(this.context.getResources().getColor(R.color.red));
		} else {
			back.setBackgroundColor(this.context.getResources().getColor(R.color.gray_cell));
		}

		modelName.setText(model.getDisplayName());
		return convertView;
	}
}
