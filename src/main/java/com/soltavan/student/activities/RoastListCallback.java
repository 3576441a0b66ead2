/*
 * Adds a roast list response to FindActivity. Code "1" shows a network-failure toast. Otherwise
 * each object in the data array becomes a Roast in the activity's list, and then the adapter is
 * refreshed.
 */
package com.soltavan.student.activities;

import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.Roast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoastListCallback implements ResponseCallback {
	final FindActivity activity;

	RoastListCallback(FindActivity activity) {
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
				// Appends without clearing, so each call adds to the rows already there; rows
				// added before a parse failure also stay in the list.
				activity.roasts.add(new Roast(array.getJSONObject(i)));
			}
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			Toast.makeText(activity, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
