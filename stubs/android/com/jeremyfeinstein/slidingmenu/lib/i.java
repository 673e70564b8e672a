// Stand-in for the sliding menu library's layout ids: slidingmenumain is the layout whose root is
// a SlidingMenu (inflated by com.jeremyfeinstein.slidingmenu.lib.a.a_2).
package com.jeremyfeinstein.slidingmenu.lib;

import com.lormevio.android.R;

public final class i {
	public static final int slidingmenumain = R.layout.slidingmenumain;
}
