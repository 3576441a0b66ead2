package com.soltavan.stubserver;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The me tab: my jobs, nickname, avatar, collections, income, real name, talents, roasts and the resume. */
final class PersonalApi implements Api {
	/** Resume fields kept in the student's row as posted; student_name and gender map to name and gender. */
	private static final String[] RESUME = { "nickname", "height", "province", "city", "area", "school", "phone",
			"qq", "email", "year_birth", "enrollment_date", "job_intention", "work_experience", "self_introduction" };
	private static final String[] GENDERS = { "男", "女" };
	private final Db db;

	PersonalApi(Db db) {
		this.db = db;
	}

	@Override
	public void register(Map<String, Endpoint> routes) {
		routes.put("Student/enrolled_job", p -> myJobs(p.get("student_id"), 0));
		routes.put("Student/job_working", p -> myJobs(p.get("student_id"), 1));
		routes.put("Student/enrolled_finished_job", p -> myJobs(p.get("student_id"), 2));
		routes.put("Student/modify_nickname", p -> {
			JSONObject student = db.find("students", "id", p.get("student_id"));
			if (student == null || blank(p.get("nickname"))) {
				return Db.ok(0);
			}
			student.put("nickname", p.get("nickname").trim());
			return Db.ok(1);
		});
		routes.put("Student/upload_avatar", p -> {
			JSONObject student = db.find("students", "id", p.get("student_id"));
			byte[] picture = blank(p.get("avatar")) ? new byte[0] : Base64.getDecoder().decode(p.get("avatar"));
			if (student == null || picture.length == 0) {
				return Db.ok(0);
			}
			student.put("avatar", "/img/avatar" + student.getInt("id") + "_" + System.nanoTime() + ".png");
			db.images.put(student.getString("avatar"), picture);
			return Db.ok(1).put("avatar", student.getString("avatar"));
		});
		routes.put("Student/collected_jobs", p -> {
			JSONArray data = new JSONArray();
			for (JSONObject row : collections(p.get("student_id"), "job")) {
				data.put(db.jobRow(db.find("jobs", "id", row.get("target_id"))));
			}
			return Db.ok(1).put("data", data);
		});
		routes.put("Student/collected_companies", p -> {
			JSONArray data = new JSONArray();
			for (JSONObject row : collections(p.get("student_id"), "company")) {
				data.put(db.find("companies", "id", row.get("target_id")));
			}
			return Db.ok(1).put("data", data);
		});
		routes.put("Student/income", p -> Db.ok(1).put("data", new JSONArray(db.where("incomes", "student_id", p.get("student_id")))));
		routes.put("Student/real_name", p -> {
			JSONObject student = db.find("students", "id", p.get("student_id"));
			String name = p.get("name"), number = p.get("id_number");
			if (student == null || blank(name) || number == null || !number.matches("\\d{17}[\\dXx]")) {
				return Db.ok(0);
			}
			student.put("name", name.trim()).put("id_number", number.toUpperCase()).put("real_name_status", 1);
			return Db.ok(1);
		});
		routes.put("Student/talent_list", p -> Db.ok(1).put("data", new JSONArray(db.where("talents", "city", p.get("city")))));
		routes.put("Student/roast_list", p -> Db.ok(1).put("data", db.table("roasts")));
		routes.put("Student/praise", p -> {
			JSONObject roast = db.find("roasts", "id", p.get("roast_id"));
			if (roast == null) {
				return Db.ok(0);
			}
			roast.put("praise", roast.optInt("praise") + 1);
			return Db.ok(1).put("praise", roast.getInt("praise"));
		});
		routes.put("Student/resume", p -> {
			JSONObject student = db.find("students", "id", p.get("student_id"));
			if (student == null) {
				return Db.ok(0);
			}
			JSONObject data = new JSONObject().put("student_name", student.optString("name"))
					.put("gender", Arrays.asList(GENDERS).indexOf(student.optString("gender")));
			for (String field : RESUME) {
				data.put(field, student.optString(field));
			}
			return Db.ok(1).put("data", data);
		});
		routes.put("Student/school", p -> {
			JSONArray data = new JSONArray();
			for (JSONObject row : db.where("schools", "city", p.get("city"))) {
				data.put(row.getString("name"));
			}
			return Db.ok(1).put("data", data);
		});
		routes.put("Student/revise_resume", p -> {
			JSONObject student = db.find("students", "id", p.get("id"));
			if (student == null || blank(p.get("nickname")) || blank(p.get("student_name"))) {
				return Db.ok(0);
			}
			for (String field : RESUME) {
				if (p.containsKey(field)) {
					student.put(field, p.get(field));
				}
			}
			student.put("name", p.get("student_name"));
			if ("0".equals(p.get("gender")) || "1".equals(p.get("gender"))) {
				student.put("gender", GENDERS[Integer.parseInt(p.get("gender"))]);
			}
			return Db.ok(1);
		});
	}

	private JSONObject myJobs(String student, int state) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject signup : db.where("signups", "student_id", student)) {
			if (signup.getInt("state") == state) {
				data.put(db.jobRow(db.find("jobs", "id", signup.get("parttime_id"))).put("apply_status", Math.min(state, 1)));
			}
		}
		return Db.ok(1).put("data", data);
	}

	private List<JSONObject> collections(String student, String kind) {
		List<JSONObject> rows = db.where("collections", "student_id", student);
		rows.removeIf(row -> !kind.equals(row.optString("kind")));
		return rows;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
