// Stand-in for the spinner wheel library's AbstractWheel: a vertical wheel showing the current item
// between its neighbours (dimmed). setCurrentItem, or a vertical scroll or fling on the wheel,
// changes the current item and calls the changing listeners added with addChangingListener(listener).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class AbstractWheel extends LinearLayout {
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final GestureDetector detector;
	private float scrolled;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		detector = new GestureDetector(context, new WheelGestures());
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		showItems();
	}

	/** Adds a changing listener. */
	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/** Moves to index, kept within the items; the listeners hear of a change. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			showItems();
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void showItems() {
		removeAllViews();
		for (int index = currentItem - 1; index <= currentItem + 1; index++) {
			View row = adapter.getItem(index, this);
			row.setAlpha(index == currentItem ? 1f : 0.4f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	/** Height of one row: a third of the wheel, or 40dp before it is laid out. */
	private float rowHeight() {
		return getHeight() > 0 ? getHeight() / 3f : 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return detector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	private class WheelGestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			scrolled = 0;
			return true;
		}

		/** Dragging up by one row height moves to the next item, down to the one before. */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrolled += distanceY;
			int steps = (int) (scrolled / rowHeight());
			if (steps != 0) {
				scrolled -= steps * rowHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		}

		/** A fling moves on one item more for every row height per 100 ms of its speed. */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			setCurrentItem(currentItem - Math.round(velocityY / 10f / rowHeight()));
			return true;
		}
	}
}
