// Stand-in for the swipe list library's listener base: onClickFrontView(position) is called on a tap on a row's
// front view.
package com.fortysevendeg.android.swipelistview;

public abstract class BaseSwipeListViewListener {
	public abstract void onClickFrontView(int position);
}
