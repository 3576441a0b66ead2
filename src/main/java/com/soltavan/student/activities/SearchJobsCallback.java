/*
 * Turns a search response into a job list for HomeSearchActivity and passes the search keyword
 * along. Any code other than "0" shows a network-failure toast. Otherwise showJobs always receives
 * a list, which is empty when the status isn't 1.
 */
package com.soltavan.student.activities;

import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.PartTimeJob;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果：status 1 带 data，其余为没有匹配
 */
class SearchJobsCallback implements ResponseCallback {
	private final HomeSearchActivity activity;
	private final String keyword;

	SearchJobsCallback(HomeSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onResult(String code, String body) {
		// "0" comes first so that a null code takes this branch instead of throwing.
		if (!"0".equals(code)) {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		List<PartTimeJob> found = new ArrayList<PartTimeJob>();
		try {
			JSONObject json = new JSONObject(body);
			// optInt reads a missing status as 0, so such a body yields an empty array and no
			// matches.
			JSONArray data = json.optInt("status") == 1 ? json.getJSONArray("data") : new JSONArray();
			for (int i = 0; i < data.length(); i++) {
				found.add(PartTimeJob.fromJson(data.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// Jobs parsed before the exception are kept. For example, a failure at the third
			// element still shows the first two.
			e.printStackTrace();
		}
		activity.showJobs(found, keyword);
	}
}

