/*
 * Opens the pushed-job list from the chat screen with request code 120, the same code
 * PushMsgListActivity sets as its result.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.view.View;

/**
 * 点击推送面板：打开推送兼职列表，返回 120
 */
class PushPanelClickListener implements View.OnClickListener {
	final ChatActivity activity;

	PushPanelClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, PushMsgListActivity.class), 120);
	}
}
