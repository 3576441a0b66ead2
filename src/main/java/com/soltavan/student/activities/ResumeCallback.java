/*
 * Loads a resume response into PersonalResumeActivity. Code "1" shows a network-failure toast;
 * otherwise the body's data object is wrapped in a Resume and shown.
 */
package com.soltavan.student.activities;

import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.Resume;

import org.json.JSONException;
import org.json.JSONObject;

class ResumeCallback implements ResponseCallback {
	final PersonalResumeActivity activity;

	ResumeCallback(PersonalResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("1")) {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// Every code except "1" is parsed here; a body without a readable data object falls
			// through to the failure toast.
			activity.showResume(new Resume(new JSONObject(body).getJSONObject("data")));
		} catch (JSONException e) {
			Toast.makeText(activity, "获取简历失败", Toast.LENGTH_SHORT).show();
		}
	}
}
