/*
 * Reads one fellow applicant from a server JSON object. A missing id becomes 0 and missing texts
 * become empty strings, so the getters never return null.
 */
package com.soltavan.student.model;

import org.json.JSONObject;

/**
 * 报名同一兼职的学生。
 */
public class ColleagueInfo {

	private int id;
	private String nickname;
	private String school;
	private String avatarUrl;

	/** 服务器返回的学生对象：id, nickname, school, avatar */
	public ColleagueInfo(JSONObject jo) {
		id = jo.optInt("id");
		nickname = jo.optString("nickname");
		school = jo.optString("school");
		avatarUrl = jo.optString("avatar");
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSchool() {
		return school;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
