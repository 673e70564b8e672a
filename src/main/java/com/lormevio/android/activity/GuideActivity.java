/*
 * Runs a picture guide in a ViewPager: three images with a row of clickable dots, plus a trailing
 * empty page. Tapping a dot jumps to its page, and selecting a page recolours the dots. Reaching
 * the empty page opens RegisterActivity and finishes this activity.
 */
package com.lormevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormevio.android.R;
import com.lormevio.android.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	// display order is from left to right as array list's order
	private static final int[] pageImages = {
		R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3
	};
	
	/**
	 * Holds one view per image plus a final null entry, so its size is pageImages.length + 1,
	 * which onPageSelected uses to spot the last page.
	 */
	private List<View> pageViews;
	
	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	
	private List<ImageView> dots = new ArrayList<ImageView>();
	
	private void goToPage (int pageNo) {
		// Only the three image pages are valid targets, so the trailing empty page can't be
		// reached through a dot.
		if (pageNo < 0 || pageNo >= pageImages.length) {
			return;
		}
		pager.setCurrentItem(pageNo);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// With three images pageViews has four entries, so selecting position 3 opens registration
		// and positions 0 to 2 only move the dots.
		if (position == this.pageViews.size() - 1) {
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, RegisterActivity.class);
			startActivity(intent);
			finish();
		} else {
			updateDots(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	private void updateDots (int curNo) {
		for (int i = 0; i < dots.size(); i++) {
			// Every dot is first set to page01 and then set to page00 unless it is the current
			// one. Example: curNo 1 gives page00, page01, page00.
			this.dots.get(i).setBackgroundResource(R.drawable.page01);
		
			if (curNo != i) {
				this.dots.get(i).setBackgroundResource(R.drawable.page00);
			}
		}
	}
	
	@Override
	protected String getPageName() {
		return "Guide";
	}

	/**
	 * Left empty, so a call to navigateBack keeps the user on the guide.
	 */
	@Override
	protected void navigateBack() {
		// nothing to do here
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the index boxed as an Integer in onCreate, so it unboxes straight to the page
		// number.
		int pageNo = ((Integer) v.getTag()).intValue();
		goToPage(pageNo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Unlike the other screens here, super.onCreate runs before setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		pageViews = new ArrayList<View>();

		int pageWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
		int pageHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
		
		// One LayoutParams object is shared by all three image views.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.dots);
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dotParams.setMargins(0, 0, 20, 0);
		
		for (int i = 0; i < pageImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			// The second setScaleType overrides the first, so the images are stretched to fill
			// with FIT_XY.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(pageImages[i]);
			pageViews.add(imageView);
			
			ImageView dotView = new ImageView(this);
			dotView.setLayoutParams(dotParams);
			dotView.setTag(i);
			dotView.setOnClickListener(this);
			// The first dot starts as page01 (the current page) while the others get page00.
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.page01);
			} else {
				dotView.setBackgroundResource(R.drawable.page00);
			}
			this.dots.add(dotView);
			dotsLayout.addView(dotView);
		}
		
		// add one more, empty page; selecting it opens registration
		pageViews.add(null);

		pager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new GuidePagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
	}

	
}
