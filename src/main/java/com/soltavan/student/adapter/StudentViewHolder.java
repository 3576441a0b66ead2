/*
 * Groups a colleague row's avatar, nickname and school views. StudentAdapter creates one on each
 * bind and fills these fields.
 */
package com.soltavan.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StudentViewHolder {

	ImageView avatarView;
	TextView nicknameView;
	TextView schoolView;
	final StudentAdapter adapter;
	
	StudentViewHolder(StudentAdapter adapter) {
		this.adapter = adapter;
	}
	
}
