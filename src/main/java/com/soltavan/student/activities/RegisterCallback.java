/*
 * Handles the registration response. Status 1 returns result code 1 with status, account and
 * password extras and closes the screen. Any other status is reported as an already-registered
 * phone number, and a request error as a network exception.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class RegisterCallback implements ResponseCallback {
	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String text) {
		if (new JsonResponse(text).getStatus() == 1) {
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			Intent data = new Intent();
			data.putExtra("status", true);
			// Reads the values register() stored just before sending the request.
			data.putExtra("account", activity.account);
			data.putExtra("password", activity.password);
			activity.setResult(1, data);
			activity.finish();
		} else {
			Toast.makeText(activity, "该手机号已注册", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
	}
}
