/*
 * Vertical index strip that divides its height evenly among the strings in indexes and draws each
 * one centred in its slot. dispatchTouchEvent maps the finger's y to a slot, reports each newly
 * entered slot's string to the StringCallback, and redraws with that entry highlighted. Lifting or
 * cancelling clears the highlight, and while a finger is down the strip gets a translucent dark
 * background.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormevio.android.util.ValidationUtils;

import java.util.List;

public class LetterListView extends View {
	private StringCallback listener;
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touched = false;
	private List<String> indexes;

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context) {
		super(context);
	}

	/**
	 * This always returns true without calling super, so every touch is consumed here and never
	 * reaches onTouchEvent or click listeners. indexes must be set before the first touch.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final StringCallback listener = this.listener;
		// y maps to a slot in proportion to the height: y 55 in a 260px view with 26 entries gives
		// 5.5, truncated to 5. Touches well above or below the view give out-of-range values that
		// the checks below ignore.
		final int selectedIndex = (int) (y / getHeight() * indexes.size());

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			if (oldSelectedIndex != selectedIndex) {
				// The selection only moves when a listener is set, so without one the highlight
				// never changes.
				if (listener != null && selectedIndex >= 0 && selectedIndex < indexes.size()) {
					listener.onValue(indexes.get(selectedIndex));
					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != selectedIndex) {
				if (listener != null && selectedIndex >= 0 && selectedIndex < indexes.size()) {
					listener.onValue(indexes.get(selectedIndex));
					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting or a cancelled gesture clears both the highlight and the dimmed background.
			touched = false;
			this.selectedIndex = -1;
			invalidate();
			break;
		}
		
		return true;
	}

	public List<String> getIndexes() {
		return indexes;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (!ValidationUtils.isEmpty(indexes)) {
			if (touched) {
				canvas.drawColor(Color.parseColor("#40000000"));
			}
			final int height = getHeight();
			final int width = getWidth();
			// Integer division leaves any leftover pixels below the last entry, and each entry's
			// baseline sits at the bottom of its slot.
			final int singleHeight = height / indexes.size();
	
			for (int i = 0; i < indexes.size(); i++) {
				paint.setColor(android.graphics.Color.WHITE);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(20.0F);
				
				if (i == selectedIndex) {
					paint.setColor(Color.parseColor("#3399ff"));
					paint.setFakeBoldText(true);
				}
				
				final float xPos = width / 2 - paint.measureText(indexes.get(i)) / 2;
				final float yPos = singleHeight * i + singleHeight;
				canvas.drawText(indexes.get(i), xPos, yPos, paint);
				// Reset so the selected entry's colour and fake bold do not carry over to the next
				// entry.
				paint.reset();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setIndexes(List<String> indexes) {
		this.indexes = indexes;
	}

	public void setOnTouchingLetterChangedListener(StringCallback listener) {
		this.listener = listener;
	}
	
}
