package com.soltavan.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The jobs pushed to the chat tab: the open jobs of the asked city, newest first. */
final class ChatApi implements Api {
	private final Db db;

	ChatApi(Db db) {
		this.db = db;
	}

	@Override
	public void register(Map<String, Endpoint> routes) {
		routes.put("Student/push_job", p -> {
			List<JSONObject> jobs = new ArrayList<JSONObject>(db.where("jobs", "city", p.get("city")));
			jobs.sort((a, b) -> b.optString("pub_time").compareTo(a.optString("pub_time")));
			JSONArray data = new JSONArray();
			for (JSONObject job : jobs) {
				if (job.optInt("job_status") == 0) {
					data.put(new JSONObject().put("job_id", job.optInt("id")).put("title", job.optString("title"))
							.put("position_tag", job.optString("type")).put("pub_time", job.optString("pub_time"))
							.put("area", job.optString("area")).put("pre_salary", job.optString("pre_salary"))
							.put("salary_scale", job.optInt("salary_scale")).put("need_count", job.optInt("need_count"))
							.put("join_count", db.where("signups", "parttime_id", job.optInt("id")).size())
							.put("send_time", job.optString("pub_time")));
				}
			}
			return Db.ok(data.length() == 0 ? 0 : 1).put("data", data);
		});
	}
}
