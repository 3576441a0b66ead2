/*
 * Replaces ModifyResumeActivity's school-name list with the strings in the response's data array.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户所在城市的学校，供选择学校
 */
class SchoolsLoadedCallback implements ResponseCallback {
	final ModifyResumeActivity activity;

	SchoolsLoadedCallback(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		try {
			JSONArray array = new JSONObject(body).getJSONArray("data");
			// Cleared before filling, so a reload replaces the old names instead of adding to
			// them.
			activity.schoolNames.clear();
			for (int i = 0; i < array.length(); i++) {
				activity.schoolNames.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Also cleared on any parse failure, so names read before the error are dropped and
			// the list ends up empty.
			activity.schoolNames.clear();
		}
	}
}
