/*
 * Back button of the people list; it finishes the activity and returns no result.
 */
package com.soltavan.student.activities;

import android.view.View;

class PeopleListBackListener implements View.OnClickListener {
	final PeopleListActivity activity;

	PeopleListBackListener(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
