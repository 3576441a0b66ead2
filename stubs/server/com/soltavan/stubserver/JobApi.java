package com.soltavan.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Job lists (Student/job_list: category, city or distance, one filter, pages) and job search (Student/search_job: keyword in title, type or company, in the city; all matches). */
final class JobApi implements Api {
	static final int PAGE_SIZE = 5;
	private static final String[] FILTERS = { "type", "time_lable", "area", "settlement_method" };
	private final Db db;

	JobApi(Db db) {
		this.db = db;
	}

	@Override
	public void register(Map<String, Endpoint> routes) {
		routes.put("Student/job_list", this::jobList);
		routes.put("Student/search_job", this::search);
	}

	private Object jobList(Map<String, String> p) throws JSONException {
		int show = number(p.get("show_type"), 1);
		int search = number(p.get("search_type"), 0);
		String field = search >= 1 && search <= 4 ? FILTERS[search - 1] : null;
		List<String> wanted = field == null || blank(p.get(field)) ? Collections.<String>emptyList()
				: Arrays.asList(p.get(field).split(","));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject job : jobs()) {
			if ((show != 4 && !inCity(job, p.get("city"))) || (show == 1 && job.optInt("recommend") != 1)
					|| (show == 2 && job.optInt("certified") != 1)
					|| (!wanted.isEmpty() && !wanted.contains(job.optString(field)))) {
				continue;
			}
			rows.add(job);
		}
		if (show == 3) {
			rows.sort(Comparator.comparing((JSONObject job) -> job.optString("deadline")));
		} else if (show == 4) {
			double lat = decimal(p.get("lat")), lng = decimal(p.get("lng"));
			rows.sort(Comparator.comparingDouble((JSONObject job) -> Math.hypot(job.optDouble("lat") - lat,
					(job.optDouble("lng") - lng) * Math.cos(Math.toRadians(lat)))));
		}
		return page(rows, number(p.get("start_num"), 0), PAGE_SIZE);
	}

	private Object search(Map<String, String> p) throws JSONException {
		String keyword = p.get("keyword");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject job : jobs()) {
			if (!blank(keyword) && inCity(job, p.get("city")) && (job.optString("title").contains(keyword)
					|| job.optString("type").contains(keyword) || company(job).optString("name").contains(keyword))) {
				rows.add(job);
			}
		}
		return page(rows, 0, rows.size());
	}

	private List<JSONObject> jobs() {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray table = db.table("jobs");
		for (int i = 0; i < table.length(); i++) {
			all.add(table.optJSONObject(i));
		}
		return all;
	}

	/** An empty city (none chosen yet) matches every city. */
	private static boolean inCity(JSONObject job, String city) {
		return blank(city) || city.equals(job.optString("city"));
	}

	private JSONObject company(JSONObject job) {
		JSONObject company = db.find("companies", "id", job.optInt("cp_id"));
		return company == null ? new JSONObject() : company;
	}

	/** status 0 when nothing matches; else the page from start (empty past the end). */
	private JSONObject page(List<JSONObject> rows, int start, int size) throws JSONException {
		if (rows.isEmpty()) {
			return Db.ok(0);
		}
		JSONArray data = new JSONArray();
		for (int i = Math.max(0, start); i < Math.min(rows.size(), start + size); i++) {
			data.put(db.jobRow(rows.get(i)));
		}
		return Db.ok(1).put("data", data);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static double decimal(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
