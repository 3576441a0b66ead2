package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.soltavan.student.util.MessageCenter;

/**
 * After the pushed jobs or the conversations changed: ends the pull to refresh and shows the
 * empty hint only while there is no conversation. With the network back, reloads the pushed jobs.
 */
class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageCenter.NETWORK_CHANGED) {
			activity.loadPushJobs();
			return;
		}
		activity.refreshScrollView.onRefreshComplete();
		activity.emptyView.setVisibility(activity.chatItems.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
