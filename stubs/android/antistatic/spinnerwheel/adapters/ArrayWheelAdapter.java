// Stand-in for the spinner wheel library's array adapter: gives the wheel one view per array item,
// inflated from the item layout set by setItemResource(layoutRes), the item's text put in the text view set by
// setItemTextResource(textViewId) (or in the layout's root when that is a TextView).
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;
	private int itemLayout;
	private int textViewId;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int layoutRes) {
		itemLayout = layoutRes;
	}

	public void setItemTextResource(int textViewId) {
		this.textViewId = textViewId;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The view of item index; an index out of range gives an empty row. */
	public View getItem(int index, ViewGroup parent) {
		View view = itemLayout == 0 ? new TextView(context)
				: LayoutInflater.from(context).inflate(itemLayout, parent, false);
		View text = textViewId == 0 ? view : view.findViewById(textViewId);
		if (text instanceof TextView) {
			((TextView) text).setText(index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
		}
		return view;
	}
}
