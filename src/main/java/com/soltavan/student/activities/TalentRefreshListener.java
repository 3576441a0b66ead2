/*
 * Pull-down and pull-up on the talent list both call loadTalents and then refresh the adapter;
 * neither direction passes any paging state of its own.
 */
package com.soltavan.student.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TalentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final PeopleListActivity activity;

	TalentRefreshListener(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTalents();
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTalents();
		activity.adapter.notifyDataSetChanged();
	}
}
