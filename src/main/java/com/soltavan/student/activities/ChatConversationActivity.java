/*
 * ChatSendClickListener calls send, and send and onCreate both go through addMessage, which keeps
 * messages and lastText in step. The adapter wraps the messages list itself, so a
 * notifyDataSetChanged after each send is enough to redraw it. The ChatDbHelper stores every
 * outgoing message, so reopening the screen shows it again.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.soltavan.student.R;
import com.soltavan.student.db.ChatDbHelper;
import com.soltavan.student.model.PushMsgRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的聊天：列出保存的消息，回复经聊天服务器发出；返回时带回最后一条消息（101）
 */
public class ChatConversationActivity extends BaseActivity {

	private String userName, otherName;
	/**
	 * Starts empty, so leaving without any loaded or sent message returns an empty newMsg.
	 */
	private String lastText = "";
	EditText inputText;
	/**
	 * Each entry is a "sender：text" string, and the adapter displays these strings directly.
	 */
	private List<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ChatDbHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_conversation);
		userName = getIntent().getStringExtra("userName");
		otherName = getIntent().getStringExtra("otherName");
		((TextView) findViewById(R.id.conversation_tvOther)).setText(otherName);
		inputText = (EditText) findViewById(R.id.conversation_etInput);
		findViewById(R.id.conversation_btnSend).setOnClickListener(new ChatSendClickListener(this));

		dbHelper = new ChatDbHelper(this);
		// Belong type 1 marks messages the local user sent, which are labelled "我" (me); other
		// records show their sender.
		for (PushMsgRecord record : dbHelper.getChatRecords(userName, otherName)) {
			addMessage(record.getBelongType() == 1 ? "我" : record.getSender(), record.getText());
		}
		// The stored records are already in the list before the adapter is created, so they appear
		// on the first layout without a notify.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		((ListView) findViewById(R.id.conversation_list)).setAdapter(adapter);
	}

	private void addMessage(String sender, String text) {
		messages.add(sender + "：" + text);
		// lastText always follows the most recent message, loaded or sent, and that is the value
		// onBackPressed returns.
		lastText = text;
	}

	final void send() {
		String text = inputText.getText().toString().trim();
		GotyeAPI api = GotyeAPI.getInstance();
		// The text is trimmed first, so input made only of whitespace counts as empty.
		if (text.equals("")) {
			Toast.makeText(this, "请输入消息", Toast.LENGTH_SHORT).show();
		} else if (api.getLoginUser() == null) {
			Toast.makeText(this, "你还未登陆", Toast.LENGTH_SHORT).show();
		} else {
			api.sendMessage(GotyeMessage.createTextMessage(api.getLoginUser(), new GotyeUser(otherName), text));
			PushMsgRecord record = new PushMsgRecord();
			record.setText(text);
			record.setSender(userName);
			record.setReceiver(otherName);
			// Saved with belong type 1, like the loaded outgoing records, so on a reload it is
			// labelled as the user's own message.
			record.setBelongType(1);
			record.setExtra("");
			dbHelper.insertChatRecord(record);
			addMessage("我", text);
			adapter.notifyDataSetChanged();
			// The input is cleared only on this branch; after either toast the typed text stays in
			// the field.
			inputText.setText("");
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("newMsg", lastText);
		data.putExtra("otherName", otherName);
		// Result code 101 carries the last text together with the other party's name.
		setResult(101, data);
		finish();
	}
}
