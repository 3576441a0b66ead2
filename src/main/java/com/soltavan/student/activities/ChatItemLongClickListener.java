/*
 * The delete confirmation names the other party and hands the position to
 * ChatDeleteConfirmListener; the negative button has no listener, so it only closes the dialog.
 */
package com.soltavan.student.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 长按会话：确认后删除该会话
 */
class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChatActivity activity;

	ChatItemLongClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(activity)
			.setMessage("确定删除与" + activity.chatItems.get(position).getOtherName() + "的会话？")
			.setPositiveButton("确定", new ChatDeleteConfirmListener(activity, position))
			.setNegativeButton("取消", null)
			.show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
