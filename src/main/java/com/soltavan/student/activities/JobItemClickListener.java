/*
 * Opens the job detail screen for the tapped row of the my-work list and waits for a result with
 * request code 0.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JobItemClickListener implements AdapterView.OnItemClickListener {
	final MyWorkActivity activity;

	JobItemClickListener(MyWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 位置0是下拉刷新的头部
		Intent intent = new Intent(activity, WorkDatailActivity.class);
		// Subtracting 1 skips the pull-to-refresh header at position 0, so row 1 maps to jobs
		// index 0.
		intent.putExtra("jianzhiid", activity.jobs.get(position - 1).getJob_id());
		activity.startActivityForResult(intent, 0);
	}
}
