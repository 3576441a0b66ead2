/*
 * Gotye delegate that passes each received chat message to PersonalActivity.showNotification.
 */
package com.soltavan.student.activities;

import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;

/**
 * 我的页面收到聊天消息时提醒
 */
class ChatDelegate extends GotyeDelegate {
	final PersonalActivity activity;

	ChatDelegate(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveMessage(GotyeMessage message) {
		activity.showNotification(message);
	}
}
