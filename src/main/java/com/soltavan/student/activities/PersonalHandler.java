/*
 * Applies the nickname update outcome. On 1 it saves the nickname from msg.obj to the user
 * preferences and shows it; 0 and 107 only toast. NicknameUpdateTask sends 107 when the request
 * fails.
 */
package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonalHandler extends Handler {
	final PersonalActivity activity;

	PersonalHandler(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 昵称修改成功
				String nickname = (String) msg.obj;
				activity.userPrefs.setNickname(nickname);
				activity.nameView.setText(nickname);
				Toast.makeText(activity, "昵称修改成功", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(activity, "昵称修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 107:
				Toast.makeText(activity, "网络连接超时", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
