/*
 * Shows the password reset outcome. On 1 it returns to the login screen with a flag marking where
 * it came from, then finishes. -1 means the account does not exist, 107 a network error, and any
 * other status a general failure.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NewPasswordHandler extends Handler {
	final NewPasswordActivity activity;

	NewPasswordHandler(NewPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isFromNewPwdAty", true);
			// CLEAR_TOP removes screens stacked above an existing login screen, so back does not
			// lead into the reset flow again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			break;
		case -1:
			Toast.makeText(activity, "该账号不存在", Toast.LENGTH_SHORT).show();
			break;
		case 107:
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, "密码重置失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
