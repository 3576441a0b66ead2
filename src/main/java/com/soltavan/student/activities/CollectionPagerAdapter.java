/*
 * Pager adapter over MyCollectionActivity.fragments: both the page and the count come straight
 * from that list, so the list must be filled before the pager asks for them.
 */
package com.soltavan.student.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CollectionPagerAdapter extends FragmentPagerAdapter {
	final MyCollectionActivity activity;

	CollectionPagerAdapter(MyCollectionActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
