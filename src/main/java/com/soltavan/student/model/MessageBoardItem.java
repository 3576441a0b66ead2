/*
 * Builds one message-board entry from a server JSON object; missing keys read as empty text or
 * status 0 through optString and optInt, so construction never throws.
 */
package com.soltavan.student.model;

import org.json.JSONObject;

/**
 * 兼职留言板的一条留言。status 0 为学生咨询，1 为商家回复。
 */
public class MessageBoardItem {

	private String name;
	private String content;
	private int status;

	public MessageBoardItem(JSONObject jo) {
		name = jo.optString("name");
		content = jo.optString("content");
		status = jo.optInt("status");
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}
}
