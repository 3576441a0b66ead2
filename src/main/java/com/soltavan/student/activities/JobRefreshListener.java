/*
 * Both pull directions call loadJobs with the current work type, so pulling up repeats the same
 * request as pulling down. MyWorkHandler ends the refresh indicator on every message it handles.
 */
package com.soltavan.student.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JobRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyWorkActivity activity;

	JobRefreshListener(MyWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadJobs(activity.workType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadJobs(activity.workType);
	}
}
