/*
 * Parses a talent-list response and hands the result to PeopleListActivity's handler. Code "1"
 * sends 107, a readable data array is sent as message 1 with the list as obj, and a parse failure
 * sends -1.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.Talent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TalentListCallback implements ResponseCallback {
	final PeopleListActivity activity;

	TalentListCallback(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("1")) {
			activity.handler.sendEmptyMessage(107);
			return;
		}
		try {
			JSONArray array = new JSONObject(body).getJSONArray("data");
			List<Talent> talents = new ArrayList<Talent>();
			for (int i = 0; i < array.length(); i++) {
				talents.add(new Talent(array.getJSONObject(i)));
			}
			// Sent only after every element has been read, so the handler never receives a partial
			// list.
			activity.handler.obtainMessage(1, talents).sendToTarget();
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
