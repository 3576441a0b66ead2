package com.soltavan.stubserver;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** Accounts (login, registration, passwords), the version check, the user agreement page and suggestions. */
final class AccountApi implements Api {
	private final Db db;

	AccountApi(Db db) {
		this.db = db;
	}

	@Override
	public void register(Map<String, Endpoint> routes) {
		routes.put("Student/login", p -> {
			JSONObject student = db.find("students", "account", p.get("account"));
			if (student == null) {
				return Db.ok(-1);
			}
			if (!student.getString("password").equals(p.get("password"))) {
				return Db.ok(0);
			}
			return Db.ok(1).put("session_id", UUID.randomUUID().toString()).put("student_id", student.getInt("id"))
					.put("nickname", student.optString("nickname")).put("avatar", student.optString("avatar"));
		});
		routes.put("Student/register", p -> {
			String account = p.get("account");
			String password = p.get("password");
			if (account == null || account.isEmpty() || password == null || password.isEmpty()
					|| db.find("students", "account", account) != null) {
				return Db.ok(0);
			}
			JSONObject row = db.insert("students", new JSONObject().put("account", account).put("password", password)
					.put("phone", account).put("nickname", account).put("city", "成都"));
			return Db.ok(1).put("student_id", row.getInt("id"));
		});
		routes.put("Student/modify_password", p -> {
			JSONObject student = db.find("students", "account", p.get("account"));
			String old = p.get("old_password");
			String password = p.get("password");
			if (student == null || password == null || password.isEmpty()) {
				return Db.ok(-1);
			}
			if (old != null && !old.isEmpty() && !old.equals("null") && !old.equals(student.getString("password"))) {
				return Db.ok(0);
			}
			student.put("password", password);
			return Db.ok(1);
		});
		routes.put("Common/checkversion", p -> {
			JSONObject version = db.find("versions", "app_id", p.containsKey("app_id") ? p.get("app_id") : "1");
			String id = p.get("id");
			JSONObject result = new JSONObject().put("version", version.getString("latest"));
			if (compare(id, version.getString("latest")) < 0) {
				result.put("updateCode", 2).put("updateStatus", compare(id, version.getString("oldest")) < 0 ? "1" : "0");
			} else {
				result.put("updateCode", 1).put("updateStatus", "0");
			}
			return Db.ok(1).put("result", result);
		});
		routes.put("Index/user_agreement.html", p -> "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
				+ "<body><h3>学生兼职用户协议</h3><p>用户注册即表示同意遵守本协议：如实填写个人信息，诚信参与兼职，"
				+ "不发布违法信息。平台保护用户隐私，不向第三方泄露用户资料。</p></body></html>");
		routes.put("Student/add_suggestion", p -> {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return Db.ok(0);
			}
			db.insert("suggestions", new JSONObject().put("student_id", String.valueOf(p.get("student_id"))).put("content", content));
			return Db.ok(1);
		});
	}

	/** Compares dotted version names part by part as numbers; a missing version is the oldest. */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
