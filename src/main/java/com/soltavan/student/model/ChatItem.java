/*
 * Holds one conversation of the chat list in memory, together with optional GotyeUser and
 * GotyeMessage objects. getTitle returns otherName, getOtherInfo returns text and hasNewMessage
 * returns isNew, so these aliases always agree with the plain getters. getChatUser returns
 * whatever setOtherUser stored. getHeadDrawable turns the icon path into the row's avatar.
 */
package com.soltavan.student.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.soltavan.student.R;

/**
 * 聊天列表中的一个会话：对方、最后一条消息、时间与新消息标记。
 */
public class ChatItem {

	private String userName;
	private String otherName;
	private String text;
	private String time;
	private String icon;
	private boolean isNew;
	private GotyeUser user;
	private GotyeUser otherUser;
	private GotyeMessage message;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOtherName() {
		return otherName;
	}

	public String getTitle() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getText() {
		return text;
	}

	public String getOtherInfo() {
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

	public boolean hasNewMessage() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setUser(GotyeUser user) {
		this.user = user;
	}

	public GotyeUser getChatUser() {
		return otherUser;
	}

	public void setOtherUser(GotyeUser otherUser) {
		this.otherUser = otherUser;
	}

	public void setMessage(GotyeMessage message) {
		this.message = message;
	}

	/** The sender's icon file, or the default head when it has none. */
	public Drawable getHeadDrawable(Activity activity) {
		// icon is read as a file path. A null icon, or a file that is missing or cannot be
		// decoded, leaves bitmap null and falls back to the default head.
		Bitmap bitmap = icon == null ? null : BitmapFactory.decodeFile(icon);
		if (bitmap == null) {
			return activity.getResources().getDrawable(R.drawable.user_unlogin);
		}
		return new BitmapDrawable(activity.getResources(), bitmap);
	}
}
