/*
 * Handles the avatar upload answer: only code "0" with a JSON body whose status is 1 counts as
 * success, which saves the returned avatar URL in the session and shows a success toast; anything
 * else shows the failure toast.
 */
package com.soltavan.student.util;

import android.app.Activity;
import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;

import org.json.JSONObject;

class AvatarUploadCallback implements ResponseCallback {
	private final Activity activity;

	AvatarUploadCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		JSONObject json = null;
		if (code.equals("0")) {
			try {
				json = new JSONObject(body);
			} catch (Exception e) {
				// A body that is not valid JSON falls through to the failure branch.
				json = null;
			}
		}
		if (json != null && json.optInt("status") == 1) {
			new UserSession(activity).setAvatarUrl(json.optString("avatar"));
			Toast.makeText(activity, "头像修改成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
