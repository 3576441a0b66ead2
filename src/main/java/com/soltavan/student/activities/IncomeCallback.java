/*
 * Parses an income list answer into the check-in screen's incomes list and refreshes its adapter.
 * A code of "1" shows a network failure toast, and unreadable JSON shows a data failure toast.
 */
package com.soltavan.student.activities;

import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.IncomeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IncomeCallback implements ResponseCallback {
	final CheckInActivity activity;

	IncomeCallback(CheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("1")) {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONArray array = new JSONObject(body).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				// Entries are appended to whatever the list already holds, and nothing here clears
				// it first.
				activity.incomes.add(new IncomeItem(array.getJSONObject(i)));
			}
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			Toast.makeText(activity, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
