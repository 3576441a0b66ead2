/*
 * Keeps the collection screen's tabs in step with swiping by passing each newly selected page
 * index to selectTab.
 */
package com.soltavan.student.activities;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MyCollectionActivity activity;

	PageChangeListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
