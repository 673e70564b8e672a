/*
 * Serves a fixed list of page views to a ViewPager. It adds each page at index 0 of the pager and
 * matches pages by identity.
 */
package com.lormevio.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private List<View> views;
	
	public GuidePagerAdapter() {
		
	}

	public GuidePagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * Left empty, so pages that scroll away stay attached to the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public int getCount() {
		return this.views != null ? this.views.size() : 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// A null entry yields no view and null as the page object, which GuideActivity uses for
		// its trailing empty page.
		if (views.get(position) == null) {
			return null;
		}
		try {
			((ViewPager) view).addView(views.get(position), 0);
		} catch (Exception e) {
			// Adding a view that already has a parent throws; the error is logged and the view is
			// still returned.
			Log.e("instantiateItem", e.getMessage());
		}

		return views.get(position);
	}

	public void setViews(List<View> views) {
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
}
