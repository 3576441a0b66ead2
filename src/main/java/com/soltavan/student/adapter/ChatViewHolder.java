/*
 * Fields are package-private so the owning adapter fills and reads them directly. Only the adapter
 * reference is fixed at construction.
 */
package com.soltavan.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Holds one chat row's views for ChatListAdapter. */
class ChatViewHolder {

	ImageView headView;
	TextView otherView;
	TextView titleView;
	TextView timeView;
	View newMessageView;

	final ChatListAdapter adapter;

	ChatViewHolder(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

}
