/*
 * A mutable chat message record filled through setters; belongType tells which side the message
 * belongs to, and icon and extra carry further text beside the body. Nothing here checks values,
 * so each text field stays null until set and belongType starts at 0.
 */
package com.soltavan.student.model;

/**
 * 一条聊天消息记录。belongType 0 为收到的消息，1 为自己发出的消息。
 */
public class PushMsgRecord {

	private String text;
	private String sender;
	private String receiver;
	private int belongType;
	private String icon;
	private String extra;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getBelongType() {
		return belongType;
	}

	public void setBelongType(int belongType) {
		this.belongType = belongType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
