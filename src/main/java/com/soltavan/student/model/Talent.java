/*
 * Builds one talent-list student from JSON through opt getters, so absent keys give 0 or empty
 * strings; the name is read from "nickname" and the head URL from "avatar".
 */
package com.soltavan.student.model;

import org.json.JSONObject;

/**
 * 达人榜上的学生
 */
public class Talent {

	private int id;
	private String name;
	private String headUrl;
	private String school;
	private String introduction;

	public Talent(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("nickname");
		headUrl = json.optString("avatar");
		school = json.optString("school");
		introduction = json.optString("introduction");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getSchool() {
		return school;
	}

	public String getIntroduction() {
		return introduction;
	}
}
