/*
 * Turns a my-work list answer into PartTimeJob objects and posts them to MyWorkActivity's handler
 * as message 1. Code "1" posts 107, while a status other than 1 or unreadable JSON posts -1;
 * MyWorkHandler shows both as toasts.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.PartTimeJob;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的兼职列表（已报名/正在工作/已完成）
 */
class JobListCallback implements ResponseCallback {
	final MyWorkActivity activity;
	final int type;

	JobListCallback(MyWorkActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("1")) {
			activity.handler.sendEmptyMessage(107);
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			if (json.getInt("status") != 1) {
				activity.handler.sendEmptyMessage(-1);
				return;
			}
			JSONArray array = json.getJSONArray("data");
			// A fresh list is built and passed in the message, so the activity's own jobs list is
			// changed only inside the handler.
			List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
			for (int i = 0; i < array.length(); i++) {
				jobs.add(PartTimeJob.fromJson(array.getJSONObject(i)));
			}
			activity.handler.obtainMessage(1, jobs).sendToTarget();
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
