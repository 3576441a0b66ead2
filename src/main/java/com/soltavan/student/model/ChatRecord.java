/*
 * A plain bean that getMessageRecords fills and insertMessageRecord and updateMessageRecord read,
 * with one field per message column.
 */
package com.soltavan.student.model;

/**
 * 数据库中保存的一个会话（ChatDbHelper 的 message 表的一行）。
 */
public class ChatRecord {

	/**
	 * The caller-supplied id column, not SQLite's rowid.
	 */
	private int id;
	private String userName;
	private String otherName;
	private String text;
	private String time;
	private String icon;
	/**
	 * Written to is_new as 1 or 0; only 1 reads back as true.
	 */
	private boolean isNew;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
