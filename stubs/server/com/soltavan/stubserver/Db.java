package com.soltavan.stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in server's state: tables seeded from stubs/server/data.json, changed in memory only. */
public class Db {
	static final Path DATA = Paths.get("stubs", "server", "data.json");
	private JSONObject seed;
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	/** Uploaded pictures by their "/img/..." path. */
	public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	public synchronized JSONArray table(String name) {
		JSONArray rows = tables.get(name);
		if (rows == null) {
			try {
				if (seed == null) {
					seed = new JSONObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
				}
				rows = seed.has(name) ? seed.getJSONArray(name) : new JSONArray();
			} catch (Exception e) {
				throw new IllegalStateException("bad seed table " + name, e);
			}
			tables.put(name, rows);
		}
		return rows;
	}

	public synchronized List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field, null))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized JSONObject find(String table, String field, Object value) {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized JSONObject insert(String table, JSONObject row) throws JSONException {
		JSONArray rows = table(table);
		if (!row.has("id")) {
			int max = 0;
			for (int i = 0; i < rows.length(); i++) {
				max = Math.max(max, rows.getJSONObject(i).optInt("id"));
			}
			row.put("id", max + 1);
		}
		rows.put(row);
		return row;
	}

	public synchronized boolean delete(String table, String field, Object value, String field2, Object value2) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field, null))
					&& String.valueOf(value2).equals(row.optString(field2, null))) {
				rows.remove(i);
				return true;
			}
		}
		return false;
	}

	/** A job as the job lists give it. */
	public JSONObject jobRow(JSONObject job) throws JSONException {
		JSONObject company = find("companies", "id", job.opt("cp_id"));
		return new JSONObject().put("id", job.getInt("id")).put("job_id", job.getInt("id"))
				.put("pub_time", job.optString("pub_time")).put("views", job.optInt("views"))
				.put("cp_id", job.optInt("cp_id")).put("cp_name", company == null ? "" : company.optString("name"))
				.put("cp_logo", company == null ? "" : company.optString("logo")).put("title", job.optString("title"))
				.put("position_tag", job.optString("type")).put("city", job.optString("city"))
				.put("area", job.optString("area")).put("pre_salary", job.optString("pre_salary"))
				.put("salary_scale", job.optInt("salary_scale")).put("settlement_method", job.optString("settlement_method"))
				.put("recommend", job.optInt("recommend")).put("apply_status", -1).put("job_status", job.optInt("job_status"))
				.put("enrolled", where("signups", "parttime_id", job.get("id")).size()).put("need_count", job.optInt("need_count"));
	}

	public static JSONObject ok(int status) throws JSONException {
		return new JSONObject().put("status", status);
	}
}
