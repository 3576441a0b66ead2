/*
 * On confirmation it removes the conversation at the captured position, deletes its stored
 * records, redraws the list, and hides the main screen's new-message indicator when no remaining
 * item is new.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

import com.soltavan.student.model.ChatItem;

class ChatDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;
	/**
	 * The position is captured when the dialog opens; on confirm, the item removed is whatever
	 * then sits at that index.
	 */
	final int position;

	ChatDeleteConfirmListener(ChatActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChatItem item = activity.chatItems.remove(position);
		activity.dbHelper.deleteMessageRecord(item.getUserName(), item.getOtherName());
		activity.chatAdapter.notifyDataSetChanged();
		// Scans the remaining items; a single new item is enough to keep the indicator shown.
		boolean hasNewMsg = false;
		for (ChatItem other : activity.chatItems) {
			hasNewMsg |= other.isNew();
		}
		if (!hasNewMsg) {
			MainActivity.hideNewMessage();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
