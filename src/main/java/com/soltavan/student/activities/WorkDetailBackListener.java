/*
 * Closes the job detail screen on click.
 */
package com.soltavan.student.activities;

import android.view.View;

class WorkDetailBackListener implements View.OnClickListener {
	final WorkDatailActivity activity;

	WorkDetailBackListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
