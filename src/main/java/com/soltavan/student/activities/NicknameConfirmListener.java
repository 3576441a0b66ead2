/*
 * Positive button of the nickname dialog. It trims the input and rejects an empty or all-space
 * name with a toast. Otherwise it passes the trimmed name to PersonalActivity.updateNickname.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class NicknameConfirmListener implements DialogInterface.OnClickListener {
	final PersonalActivity activity;
	final EditText input;

	NicknameConfirmListener(PersonalActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String nickname = input.getText().toString().trim();
		if (nickname.length() == 0) {
			Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			activity.updateNickname(nickname);
		}
	}
}
