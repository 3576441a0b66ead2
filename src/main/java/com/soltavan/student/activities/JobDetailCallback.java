/*
 * Parses a job detail answer and posts the results to the job detail screen's handler. Message 1
 * carries the data object and message 2 the colleague list built from its students array. A non-1
 * status or bad JSON posts -1, and a request error posts 107.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.ColleagueInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JobDetailCallback implements ResponseCallback {
	final WorkDatailActivity activity;

	JobDetailCallback(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception ex) {
		activity.handler.sendEmptyMessage(107);
	}

	@Override
	public void onResponse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			if (json.getInt("status") != 1) {
				activity.handler.sendEmptyMessage(-1);
				return;
			}
			JSONObject data = json.getJSONObject("data");
			// This is posted before students is read, so if that array is missing the screen
			// receives message 1 and then -1 as well.
			activity.handler.obtainMessage(1, data).sendToTarget();
			JSONArray students = data.getJSONArray("students");
			List<ColleagueInfo> infos = new ArrayList<ColleagueInfo>();
			for (int i = 0; i < students.length(); i++) {
				infos.add(new ColleagueInfo(students.getJSONObject(i)));
			}
			activity.handler.obtainMessage(2, infos).sendToTarget();
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
