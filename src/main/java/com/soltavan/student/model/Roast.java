/*
 * Reads one post from JSON through opt getters, so absent keys give empty strings or 0. The three
 * display lines are always nickname, content and time, in that order.
 */
package com.soltavan.student.model;

import org.json.JSONObject;

/**
 * 吐槽：发布者、内容、时间三行，点赞数与评论数
 */
public class Roast {

	private String id;
	private String headUrl;
	private String[] lines;
	private int praiseCount;
	private int commentCount;

	public Roast(JSONObject json) {
		id = json.optString("id");
		headUrl = json.optString("avatar");
		lines = new String[] { json.optString("nickname"), json.optString("content"), json.optString("time") };
		praiseCount = json.optInt("praise");
		commentCount = json.optInt("comment");
	}

	public String getId() {
		return id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	/**
	 * Returns the internal array itself, so changes a caller makes show up in this object.
	 */
	public String[] getLines() {
		return lines;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Only the praise count can change, letting a like show locally without rebuilding the object.
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
