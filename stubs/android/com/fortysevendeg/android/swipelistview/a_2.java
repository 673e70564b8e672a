// Stand-in for the swipe list library's listener base: a(position) is called on a tap on a row's
// front view.
package com.fortysevendeg.android.swipelistview;

public abstract class a_2 {
	public abstract void a(int position);
}
