// Stand-in for the sliding menu library's open listener: a() is called when a menu opens.
package com.jeremyfeinstein.slidingmenu.lib;

public interface p {
	void a();
}
