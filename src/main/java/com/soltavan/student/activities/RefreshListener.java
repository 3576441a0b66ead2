/*
 * Pull-to-refresh handler shared by two screens. Each constructor sets exactly one of the two
 * activity fields, and onRefresh reloads whichever screen the listener was built for.
 */
package com.soltavan.student.activities;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新：兼职详情界面重新加载详情、收藏状态和留言板；聊天界面重新加载消息和推送兼职
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final WorkDatailActivity activity;
	final ChatActivity chatActivity;

	RefreshListener(WorkDatailActivity activity) {
		this.activity = activity;
		this.chatActivity = null;
	}

	RefreshListener(ChatActivity chatActivity) {
		this.activity = null;
		this.chatActivity = chatActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (activity != null) {
			activity.checkCollected();
			activity.loadJobDetail();
			activity.loadMessageBoard();
		} else {
			// Cleared first so reloading the local messages doesn't append duplicates to the chat
			// items already shown.
			chatActivity.chatItems.clear();
			chatActivity.loadLocalMessages();
			chatActivity.loadPushJobs();
		}
	}
}
