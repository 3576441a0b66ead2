/*
 * Keeps the local chat history in the SQLite file chat.db and converts rows to and from ChatRecord
 * and PushMsgRecord. insertMessageRecord writes a conversation, and updateMessageRecord later
 * refreshes its text, time and flag by matching the user and other names. deleteMessageRecord
 * drops a conversation together with its messages in both directions. Neither table has a key or
 * unique constraint, so inserting the same conversation twice leaves two rows that later updates
 * and deletes treat alike. Both lists are ordered by SQLite's rowid, that is, by order of
 * insertion.
 */
package com.soltavan.student.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltavan.student.model.ChatRecord;
import com.soltavan.student.model.PushMsgRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天数据库：message 表每个会话一行，chat 表每条消息一行。
 */
public class ChatDbHelper extends SQLiteOpenHelper {

	public ChatDbHelper(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising this number without adding upgrade
		// code leaves the tables as they are.
		super(context, "chat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (id INTEGER, user_name TEXT, other_name TEXT, text TEXT, time TEXT, icon TEXT, is_new INTEGER)");
		db.execSQL("CREATE TABLE chat (sender TEXT, receiver TEXT, text TEXT, icon TEXT, belong_type INTEGER, extra TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The conversations of the user, the latest added first. */
	public List<ChatRecord> getMessageRecords(String user) {
		List<ChatRecord> records = new ArrayList<ChatRecord>();
		// Sorting is by rowid, not by the time column. An update keeps the rowid, so a
		// conversation that gets a new message stays where it was first inserted.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT id, other_name, text, time, icon, is_new FROM message WHERE user_name = ? ORDER BY rowid DESC",
				new String[] { user });
		while (c.moveToNext()) {
			ChatRecord record = new ChatRecord();
			record.setId(c.getInt(0));
			record.setUserName(user);
			record.setOtherName(c.getString(1));
			record.setText(c.getString(2));
			record.setTime(c.getString(3));
			record.setIcon(c.getString(4));
			// putMessage writes is_new as 1 or 0; any other stored value reads as false.
			record.setNew(c.getInt(5) == 1);
			records.add(record);
		}
		c.close();
		return records;
	}

	public void insertMessageRecord(ChatRecord record) {
		ContentValues values = new ContentValues();
		// id is an ordinary column filled from the caller's record, not SQLite's rowid.
		values.put("id", record.getId());
		values.put("user_name", record.getUserName());
		values.put("other_name", record.getOtherName());
		values.put("icon", record.getIcon());
		putMessage(values, record);
		getWritableDatabase().insert("message", null, values);
	}

	/** Puts the record's text, time and new flag on the conversation it names. */
	public void updateMessageRecord(ChatRecord record) {
		ContentValues values = new ContentValues();
		putMessage(values, record);
		// Changes every row that matches the user and other pair; id, user_name, other_name and
		// icon are left as they were.
		getWritableDatabase().update("message", values, "user_name = ? AND other_name = ?",
				new String[] { record.getUserName(), record.getOtherName() });
	}

	public void deleteMessageRecord(String user, String other) {
		getWritableDatabase().delete("message", "user_name = ? AND other_name = ?", new String[] { user, other });
		// Messages go in both directions: for user a and other b, rows sent from a to b and from b
		// to a are both deleted.
		getWritableDatabase().delete("chat", "(sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?)",
				new String[] { user, other, other, user });
	}

	private void putMessage(ContentValues values, ChatRecord record) {
		values.put("text", record.getText());
		values.put("time", record.getTime());
		values.put("is_new", record.isNew() ? 1 : 0);
	}

	public void insertChatRecord(PushMsgRecord record) {
		ContentValues values = new ContentValues();
		values.put("sender", record.getSender());
		values.put("receiver", record.getReceiver());
		values.put("text", record.getText());
		values.put("icon", record.getIcon());
		values.put("belong_type", record.getBelongType());
		values.put("extra", record.getExtra());
		getWritableDatabase().insert("chat", null, values);
	}

	/** The messages between the two users, oldest first. */
	public List<PushMsgRecord> getChatRecords(String user, String other) {
		List<PushMsgRecord> records = new ArrayList<PushMsgRecord>();
		// The bind order user, other, other, user matches the two sender/receiver pairs in the
		// WHERE clause.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT sender, receiver, text, icon, belong_type FROM chat"
						+ " WHERE (sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?) ORDER BY rowid",
				new String[] { user, other, other, user });
		while (c.moveToNext()) {
			PushMsgRecord record = new PushMsgRecord();
			record.setSender(c.getString(0));
			record.setReceiver(c.getString(1));
			record.setText(c.getString(2));
			record.setIcon(c.getString(3));
			record.setBelongType(c.getInt(4));
			records.add(record);
		}
		c.close();
		return records;
	}
}
