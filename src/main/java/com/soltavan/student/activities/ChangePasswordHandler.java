/*
 * Reports the password-change result on the handler's thread: it dismisses the loading dialog for
 * every message, then shows a toast chosen by the message code.
 */
package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChangePasswordHandler extends Handler {
	final ChangePasswordActivity activity;

	ChangePasswordHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		// 1 is success and also closes the screen, 0 is a wrong old password, 107 is a network
		// error, and any other code shows the generic failure text.
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 0:
			Toast.makeText(activity, "原密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 107:
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, "密码修改失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
