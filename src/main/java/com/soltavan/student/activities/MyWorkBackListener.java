/*
 * Back button of the my-work screen; it finishes the activity without setting a result.
 */
package com.soltavan.student.activities;

import android.view.View;

class MyWorkBackListener implements View.OnClickListener {
	final MyWorkActivity activity;

	MyWorkBackListener(MyWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
