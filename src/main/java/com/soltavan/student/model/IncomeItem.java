/*
 * Reads one income record from server JSON. All four fields, time and wage included, are kept as
 * strings, and missing keys become empty strings.
 */
package com.soltavan.student.model;

import org.json.JSONObject;

/**
 * 一条收入记录
 */
public class IncomeItem {

	private String type;
	private String title;
	private String time;
	private String wage;

	public IncomeItem(JSONObject json) {
		type = json.optString("type");
		title = json.optString("title");
		time = json.optString("time");
		wage = json.optString("wage");
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getWage() {
		return wage;
	}
}
