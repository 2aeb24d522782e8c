/*
 * Feeds a ViewPager from a list of ready-made views: a position's view is attached when the pager
 * shows it and detached when it drops it, and that view also serves as the page key.
 */
package com.bralazo.lock.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages are the given views, one per position; each page object is the view itself.
 */
public class MyPagerAdapter extends PagerAdapter {
	private ArrayList<View> pages;

	public MyPagerAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}
}
