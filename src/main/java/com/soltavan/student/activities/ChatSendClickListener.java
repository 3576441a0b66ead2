/*
 * Send-button listener for the conversation screen; all input checks and the sending itself happen
 * in ChatConversationActivity.send.
 */
package com.soltavan.student.activities;

import android.view.View;

class ChatSendClickListener implements View.OnClickListener {
	final ChatConversationActivity activity;

	ChatSendClickListener(ChatConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.send();
	}
}
