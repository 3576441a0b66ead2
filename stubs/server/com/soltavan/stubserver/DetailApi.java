package com.soltavan.stubserver;

import java.time.LocalDate;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Job detail: the job, its board, sign-ups, collections, consulting, evaluation and the company page. */
final class DetailApi implements Api {
	/** After a cancel the same job may be signed up again only after this many ms. */
	static final long SIGN_UP_AGAIN_MS = 30 * 60 * 1000L;
	private final Db db;

	DetailApi(Db db) {
		this.db = db;
	}

	@Override
	public void register(Map<String, Endpoint> routes) {
		routes.put("Student/job_detail", p -> {
			JSONObject job = db.find("jobs", "id", p.get("partime_id"));
			if (job == null) {
				return Db.ok(0);
			}
			JSONObject data = new JSONObject(job.toString());
			JSONObject company = db.find("companies", "id", job.opt("cp_id"));
			JSONArray students = students(job.get("id"));
			JSONObject signup = signup(p.get("student_id"), job.get("id"));
			data.put("company_name", company == null ? "" : company.getString("name"))
					.put("company_certified", company == null ? 0 : company.getInt("certified"))
					.put("enrolled", students.length())
					.put("full", students.length() >= job.optInt("need_count", Integer.MAX_VALUE) ? 1 : 0)
					.put("expired", job.optString("deadline", "9").compareTo(LocalDate.now().toString()) < 0 ? 1 : 0)
					.put("enroll_state", signup == null ? -1 : signup.getInt("state")).put("students", students);
			return Db.ok(1).put("data", data);
		});
		routes.put("Student/message_board_info", p -> {
			JSONArray data = new JSONArray();
			for (JSONObject row : db.where("boards", "parttime_id", p.get("id"))) {
				data.put(row);
			}
			return Db.ok(1).put("data", data);
		});
		routes.put("Student/signup_students", p -> Db.ok(1).put("data", students(p.get("parttime_id"))));
		routes.put("Student/check_student_info", p -> {
			JSONObject s = db.find("students", "id", p.get("student_id"));
			boolean complete = s != null && !s.optString("name").isEmpty() && !s.optString("school").isEmpty()
					&& !s.optString("phone").isEmpty();
			return Db.ok(complete ? 1 : 0);
		});
		routes.put("Student/enroll_job", p -> {
			String student = p.get("student_id");
			String jobId = p.get("parttime_id");
			JSONObject job = db.find("jobs", "id", jobId);
			if (job == null || db.find("students", "id", student) == null || signup(student, jobId) != null) {
				return Db.ok(0);
			}
			for (JSONObject c : db.where("cancels", "student_id", student)) {
				if (c.getString("parttime_id").equals(jobId)
						&& System.currentTimeMillis() - c.getLong("time") < SIGN_UP_AGAIN_MS) {
					return Db.ok(2);
				}
			}
			if (students(jobId).length() >= job.optInt("need_count", Integer.MAX_VALUE)) {
				return Db.ok(3);
			}
			db.insert("signups", new JSONObject().put("student_id", Integer.parseInt(student))
					.put("parttime_id", Integer.parseInt(jobId)).put("state", 0));
			return Db.ok(1);
		});
		routes.put("Student/cancle_enrolled_job", p -> {
			JSONObject signup = signup(p.get("student_id"), p.get("parttime_id"));
			if (signup == null || signup.getInt("state") != 0) {
				return Db.ok(0);
			}
			db.delete("signups", "student_id", p.get("student_id"), "parttime_id", p.get("parttime_id"));
			db.insert("cancels", new JSONObject().put("student_id", p.get("student_id"))
					.put("parttime_id", p.get("parttime_id")).put("time", System.currentTimeMillis()));
			return Db.ok(1);
		});
		routes.put("Student/collect_parttime_check", p -> Db.ok(collection(p.get("student_id"), "job", p.get("parttime_id")) == null ? 0 : 1));
		routes.put("Student/collect_parttime", p -> collect(p.get("student_id"), "job", p.get("parttime_id"), !"0".equals(p.get("collect"))));
		routes.put("Student/collect_company_check", p -> Db.ok(collection(p.get("student_id"), "company", p.get("company_id")) == null ? 0 : 1));
		routes.put("Student/collect_company", p -> collection(p.get("student_id"), "company", p.get("company_id")) != null
				? Db.ok(0) : collect(p.get("student_id"), "company", p.get("company_id"), true));
		routes.put("Student/consult", p -> {
			JSONObject student = db.find("students", "id", p.get("student_id"));
			String content = p.get("content");
			if (student == null || content == null || content.trim().isEmpty() || db.find("jobs", "id", p.get("parttime_id")) == null) {
				return Db.ok(0);
			}
			db.insert("boards", new JSONObject().put("parttime_id", Integer.parseInt(p.get("parttime_id")))
					.put("student_id", student.getInt("id")).put("name", student.optString("nickname"))
					.put("content", content.trim()).put("status", 0));
			return Db.ok(1);
		});
		routes.put("Student/evaluate", p -> {
			JSONObject signup = signup(p.get("student_id"), p.get("parttime_id"));
			int stars = Integer.parseInt(p.getOrDefault("stars", "0"));
			if (signup == null || signup.getInt("state") != 2 || stars < 1 || stars > 5) {
				return Db.ok(0);
			}
			signup.put("stars", stars).put("comment", p.getOrDefault("content", ""));
			return Db.ok(1);
		});
		routes.put("Student/company_info", p -> {
			JSONObject company = db.find("companies", "id", p.get("company_id"));
			return company == null ? "null" : Db.ok(1).put("data", company);
		});
		routes.put("Student/company_jobs", p -> {
			JSONArray data = new JSONArray();
			for (JSONObject job : db.where("jobs", "cp_id", p.get("company_id"))) {
				data.put(db.jobRow(job));
			}
			return Db.ok(1).put("data", data);
		});
	}

	private JSONArray students(Object jobId) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject signup : db.where("signups", "parttime_id", jobId)) {
			JSONObject s = db.find("students", "id", signup.get("student_id"));
			if (s != null) {
				list.put(new JSONObject().put("id", s.getInt("id")).put("nickname", s.optString("nickname"))
						.put("school", s.optString("school")).put("avatar", s.optString("avatar")));
			}
		}
		return list;
	}

	private JSONObject signup(String student, Object jobId) throws Exception {
		for (JSONObject row : db.where("signups", "student_id", student)) {
			if (row.get("parttime_id").toString().equals(String.valueOf(jobId))) {
				return row;
			}
		}
		return null;
	}

	private JSONObject collection(String student, String kind, String target) throws Exception {
		for (JSONObject row : db.where("collections", "student_id", student)) {
			if (row.getString("kind").equals(kind) && row.get("target_id").toString().equals(target)) {
				return row;
			}
		}
		return null;
	}

	private JSONObject collect(String student, String kind, String target, boolean on) throws Exception {
		JSONObject row = collection(student, kind, target);
		if (db.find("students", "id", student) == null || target == null) {
			return Db.ok(0);
		}
		if (on && row == null) {
			db.insert("collections", new JSONObject().put("student_id", Integer.parseInt(student)).put("kind", kind)
					.put("target_id", Integer.parseInt(target)));
		} else if (!on && row != null) {
			db.table("collections").remove(index(db.table("collections"), row));
		}
		return Db.ok(1);
	}

	private static int index(JSONArray rows, JSONObject row) {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.opt(i) == row) {
				return i;
			}
		}
		return -1;
	}
}
