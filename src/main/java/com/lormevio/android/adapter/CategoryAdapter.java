/*
 * Binds categories to icon-and-name cells and tags each cell with its Category. When MainActivity
 * is the context, the highlighted category is the static selected category while favourites are
 * showing, and the activity's active category otherwise. That category gets its selected icon.
 */
package com.lormevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.android.R;
import com.lormevio.android.activity.MainActivity;
import com.lormevio.android.sqlite.model.Category;

import java.util.List;

/**
 * The selected category is highlighted only when the context is a MainActivity.
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List<Category> categories;
	
	public CategoryAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
	}
	
	public Category getCategory(int position) {
		// Returns null for a null list; otherwise an out-of-range position throws from List.get.
		return categories == null ? null : categories.get(position);
	}
	
	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(this.context, R.layout.category_item, null);
		}
		Category category = this.categories.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.category_icon);
		
		Category selectedCategory = null;
		if (this.context instanceof MainActivity) {
			MainActivity activity = (MainActivity) this.context;
			selectedCategory = activity.isFavShowing() 
				? MainActivity.getSelectedCategory()
				: activity.getActiveCategory();
		}
		
		// This is an identity comparison, so the cell is highlighted only if it holds the very
		// same Category object.
		if (selectedCategory == category) {
			imageView.setImageResource(category.getSelectedIcon());
		} else {
			imageView.setImageResource(category.getIcon());
		}
		TextView text = (TextView) view.findViewById(R.id.category_text);
		text.setText(category.getName());
		// The tag is replaced each time a recycled view is rebound, so it always matches the shown
		// category.
		view.setTag(category);
		return view;
	}

}
