/*
 * Handles the pushed-job response: code "0" appends the parsed jobs to the activity's list and
 * refreshes its adapter, and any other code shows a network-failure toast.
 */
package com.soltavan.student.activities;

import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;

class PushMsgListCallback implements ResponseCallback {
	final PushMsgListActivity activity;

	PushMsgListCallback(PushMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("0")) {
			// Appends rather than replaces, so each response adds to the jobs already listed.
			activity.pushJobs.addAll(PushJobsCallback.parseJobs(body));
			activity.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
