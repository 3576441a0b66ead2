/*
 * Shared click listener for the collection screen: back closes it, and the job and company titles
 * select tab 0 and tab 1.
 */
package com.soltavan.student.activities;

import android.view.View;

import com.soltavan.student.R;

class CollectionClickListener implements View.OnClickListener {
	final MyCollectionActivity activity;

	CollectionClickListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any other view id is ignored.
		switch (v.getId()) {
			case R.id.my_collection_rel_back:
				activity.finish();
				break;
			case R.id.collection_tvJob:
				activity.selectTab(0);
				break;
			case R.id.collection_tvCompany:
				activity.selectTab(1);
				break;
		}
	}
}
