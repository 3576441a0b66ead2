/*
 * A Runnable that sends the nickname change request and also serves as its own response callback.
 * The outcome goes to PersonalActivity's handler: 1 with the nickname when the status is 1, and 0
 * for any other status or unreadable JSON. Code "1" sends 107.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交新昵称，结果交给PersonalHandler
 */
class NicknameUpdateTask implements Runnable, ResponseCallback {
	final PersonalActivity activity;
	final List<NameValuePair> params;
	final String nickname;

	NicknameUpdateTask(PersonalActivity activity, List<NameValuePair> params, String nickname) {
		this.activity = activity;
		this.params = params;
		this.nickname = nickname;
	}

	@Override
	public void run() {
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/modify_nickname", params, this);
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("1")) {
			activity.handler.sendEmptyMessage(107);
			return;
		}
		try {
			int status = new JSONObject(body).getInt("status");
			// The nickname travels with both 1 and 0 messages, but PersonalHandler reads it only
			// for 1, where it saves and shows it.
			activity.handler.obtainMessage(status == 1 ? 1 : 0, nickname).sendToTarget();
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
