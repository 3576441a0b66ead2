/*
 * Keeps a message row's name and content views so a recycled row can be rebound without looking
 * them up again.
 */
package com.soltavan.student.adapter;

import android.widget.TextView;

class MessageViewHolder {

	TextView nameView;
	TextView contentView;
	
	final MessageAdapter adapter;
	
	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	
}
