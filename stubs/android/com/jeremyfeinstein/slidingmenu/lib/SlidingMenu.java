// Stand-in for the sliding menu library's SlidingMenu view: a FrameLayout holding a left menu, a
// right (secondary) menu and the content on top of them. Opening a menu shows it and shifts the
// content aside so that the behind offset of it stays visible; a tap on that strip shows the
// content again. No drag gestures, animation, shadow or fade.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** Modes of setMode: only a left menu, only a right menu, or both. */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	/** Slide style of attachToActivity: the whole window. */
	public static final int SLIDING_WINDOW = 0;
	/** Touch mode of setTouchModeAbove: no drag opens a menu. */
	public static final int TOUCHMODE_NONE = 2;

	/** Called when a menu opens. */
	public interface OnOpenListener {
		void onOpen();
	}

	private View content;
	private View menu;
	private View secondaryMenu;
	/** The menu now open, or null while the content shows. */
	private View shown;
	private OnOpenListener openListener;
	private OnOpenListener secondaryOpenListener;
	private int mode = LEFT;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Moves the activity's content view into this view as its content and puts this view in its
	 * place. The stand-in wraps the content frame whatever the slide style asked for.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
		View activityContent = frame.getChildAt(0);
		frame.removeView(activityContent);
		frame.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContent(activityContent);
	}

	public void setMenu(View view) {
		menu = replace(menu, view, 0);
		setMargins(menu, 0, behindOffset);
		apply();
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu = replace(secondaryMenu, view, 0);
		setMargins(secondaryMenu, behindOffset, 0);
		apply();
	}

	/** Swaps the content view; whether a menu or the content shows stays as it was. */
	public void setContent(View view) {
		content = replace(content, view, getChildCount());
		apply();
	}

	public View getContent() {
		return content;
	}

	public void showContent() {
		show(null, null);
	}

	/** Toggles the left menu. */
	public void toggle() {
		if (shown == menu && menu != null) {
			showContent();
		} else if (mode != RIGHT) {
			show(menu, openListener);
		}
	}

	/** Shows the right (secondary) menu. */
	public void showSecondaryMenu() {
		if (mode != LEFT) {
			show(secondaryMenu, secondaryOpenListener);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The offset is the width of the content left visible beside an open menu, in pixels.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		setMargins(menu, 0, behindOffset);
		setMargins(secondaryMenu, behindOffset, 0);
		apply();
	}

	public int getBehindOffset() {
		return behindOffset;
	}

	/** No shadow is drawn by the stand-in. */
	public void setShadowWidthRes(int resId) {
	}

	/** No shadow is drawn by the stand-in. */
	public void setShadowDrawable(int resId) {
	}

	/** Menus show at once, without fading. */
	public void setFadeDegree(float degree) {
	}

	/** The stand-in has no drag gesture, so every touch mode acts as "none". */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenSecondaryListener(OnOpenListener listener) {
		secondaryOpenListener = listener;
	}

	private View replace(View old, View view, int index) {
		if (old != null) {
			removeView(old);
		}
		if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, Math.min(index, getChildCount()), new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	private void setMargins(View view, int left, int right) {
		if (view != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			params.leftMargin = left;
			params.rightMargin = right;
			view.setLayoutParams(params);
		}
	}

	private void show(View view, OnOpenListener listener) {
		boolean opening = view != null && view != shown;
		shown = view;
		apply();
		if (opening && listener != null) {
			listener.onOpen();
		}
	}

	private void apply() {
		if (menu != null) {
			menu.setVisibility(shown == menu ? VISIBLE : GONE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(shown == secondaryMenu ? VISIBLE : GONE);
		}
		if (content != null) {
			int shift = Math.max(0, getWidth() - behindOffset);
			content.setTranslationX(shown == null ? 0 : shown == menu ? shift : -shift);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	/** While a menu is open, a touch on the visible strip of the content belongs to this view. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (shown == null || content == null) {
			return false;
		}
		float x = ev.getX() - content.getTranslationX();
		return x >= content.getLeft() && x < content.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (shown == null) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
