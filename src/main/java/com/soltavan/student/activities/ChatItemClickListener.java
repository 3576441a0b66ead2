/*
 * Passes the item's userName and otherName as the extras that ChatConversationActivity reads in
 * onCreate. Request code 101 matches the result code that screen sets when the user goes back.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltavan.student.model.ChatItem;

/**
 * 点击会话：记下位置，打开与对方的聊天界面，返回 101
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;

	ChatItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		ChatItem item = activity.chatItems.get(position);
		Intent intent = new Intent(activity, ChatConversationActivity.class);
		intent.putExtra("userName", item.getUserName());
		intent.putExtra("otherName", item.getOtherName());
		activity.startActivityForResult(intent, 101);
	}
}
