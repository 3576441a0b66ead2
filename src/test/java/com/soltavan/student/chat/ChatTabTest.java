/*
 * Drives the chat tab hosted inside MainActivity against the in-process Gotye hub and the test
 * server, and checks ChatDbHelper directly. Each test resets the hub, optionally logs in through
 * the inherited helper, then builds the main screen with openTab, which refreshes the controller,
 * main and chat fields that every other helper reads. Messages are pushed with send and awaited
 * with waitForItems, because the list fills asynchronously. Conversations and the pushed-jobs list
 * are opened from the intents the tab starts, and their results are fed back by calling
 * onActivityResult by hand.
 */
package com.soltavan.student.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.ChatActivity;
import com.soltavan.student.activities.ChatConversationActivity;
import com.soltavan.student.activities.LoginActivity;
import com.soltavan.student.activities.MainActivity;
import com.soltavan.student.activities.PushMsgListActivity;
import com.soltavan.student.db.ChatDbHelper;
import com.soltavan.student.model.ChatItem;
import com.soltavan.student.model.ChatRecord;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The chat tab with the hub stand-in and the server stand-in. */
public class ChatTabTest extends AppTestCase {
	/**
	 * Replaced by each openTab call; earlier screens are left running unless a test destroys them
	 * itself.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ChatActivity chat;
	/**
	 * Account the tests log in as; every send addresses it, and the database rows are stored under
	 * it.
	 */
	private static final String ME = "13800000001";

	/**
	 * Also called in the middle of a test to imitate an app restart, which is why it is public and
	 * not tied only to the runner.
	 */
	@Before
	public void freshHub() throws Exception {
		// Clearing the hub's static instance field means an earlier test's logged-in hub and its
		// listeners are not reused by this one.
		Field instance = GotyeAPI.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The host has a notification sound, so the me tab's alert on a message can play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Each call builds a fresh MainActivity through create, start and resume, then takes the chat
	 * screen embedded under the tag "find" and lets pending main-thread work run.
	 */
	private void openTab() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		chat = (ChatActivity) main.getLocalActivityManager().getActivity("find");
		idle();
	}

	private ListView list() {
		return (ListView) chat.findViewById(R.id.chat_message_list);
	}

	private ChatItem item(int i) {
		return (ChatItem) list().getAdapter().getItem(i);
	}

	/**
	 * The adapter is filled after hub callbacks arrive, so the count is polled rather than read
	 * once.
	 */
	private void waitForItems(int n) {
		waitFor(() -> list().getAdapter().getCount() == n);
	}

	/**
	 * The sender is only a name on the message, so any sender can be simulated without logging it
	 * in.
	 */
	private static void send(String from, String to, String text) {
		GotyeAPI.getInstance().sendMessage(GotyeMessage.createTextMessage(new GotyeUser(from), new GotyeUser(to), text));
	}

	/**
	 * Unread indicator on the main screen's tab; tests compare it with VISIBLE and INVISIBLE, not
	 * GONE.
	 */
	private int dot() {
		return main.findViewById(R.id.tab_newMessage).getVisibility();
	}

	private int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void loggedOutShowsHintAndNoMessages() {
		openTab();
		assertEquals(View.VISIBLE, visibility(chat, R.id.chat_list_tvInvisibleMsg));
		TextView empty = (TextView) chat.findViewById(R.id.chat_list_tvEmpty);
		assertEquals("你还没有消息", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void receivedMessagesAreListedOncePerSenderAndKept() {
		// Three messages from two senders give two rows. The newest sender, s3, is at index 0, and
		// s2's row shows its latest text. Reopening the tab must rebuild the same two rows with
		// the new flag still set, so the rows come from storage, not the old screen.
		login(1);
		openTab();
		assertEquals(ME, GotyeAPI.getInstance().getLoginUser().getName());
		assertEquals(View.GONE, visibility(chat, R.id.chat_list_tvInvisibleMsg));
		send("s2", ME, "你好");
		waitForItems(1);
		assertEquals("s2", item(0).getTitle());
		assertEquals("你好", item(0).getOtherInfo());
		assertTrue(item(0).hasNewMessage());
		assertFalse(item(0).getTime().isEmpty());
		assertEquals(View.VISIBLE, dot());
		assertEquals(View.GONE, visibility(chat, R.id.chat_list_tvEmpty));

		send("s2", ME, "在吗");
		send("s3", ME, "周末有空吗");
		waitForItems(2);
		assertEquals("s3", item(0).getTitle());
		assertEquals("在吗", item(1).getOtherInfo());

		openTab();
		waitForItems(2);
		assertEquals("s3", item(0).getTitle());
		assertEquals("在吗", item(1).getOtherInfo());
		assertTrue(item(1).hasNewMessage());
	}

	@Test
	public void conversationRepliesThroughTheHubAndReturnsTheLastText() {
		login(1);
		openTab();
		send("s2", ME, "你好");
		waitForItems(1);

		// Clicking a row only starts an intent, so the conversation screen is built from that
		// intent by hand.
		list().performItemClick(null, 0, 0);
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatConversationActivity.class.getName(), opened.getComponent().getClassName());
		ChatConversationActivity conversation = Robolectric.buildActivity(ChatConversationActivity.class, opened).setup().get();
		ListView messages = (ListView) conversation.findViewById(R.id.conversation_list);
		// Lines are shown as sender, a full-width colon, then the text.
		assertEquals("s2：你好", messages.getAdapter().getItem(0));

		((EditText) conversation.findViewById(R.id.conversation_etInput)).setText("收到");
		conversation.findViewById(R.id.conversation_btnSend).performClick();
		// The sent reply is appended locally, making two lines.
		assertEquals(2, messages.getAdapter().getCount());
		conversation.onBackPressed();
		assertEquals(101, shadowOf(conversation).getResultCode());
		Intent result = shadowOf(conversation).getResultIntent();
		assertEquals("收到", result.getStringExtra("newMsg"));
		// Passing the back result to the tab replaces the row text with the reply and clears both
		// its new flag and the tab indicator.
		chat.onActivityResult(101, 101, result);
		assertEquals("收到", item(0).getOtherInfo());
		assertFalse(item(0).hasNewMessage());
		assertEquals(View.INVISIBLE, dot());

		// s2 gets the reply once logged in on the hub.
		List<String> received = new ArrayList<String>();
		GotyeAPI api = GotyeAPI.getInstance();
		// Logging the hub out and back in as s2 with a listener attached shows that the reply was
		// addressed to s2 and is delivered on that login.
		api.logout();
		api.addListener(new GotyeDelegate() {
			@Override
			public void onReceiveMessage(GotyeMessage message) {
				received.add(message.getSender().getName() + ":" + message.getText());
			}
		});
		api.login("s2", null);
		idle();
		assertEquals("[" + ME + ":收到]", received.toString());
	}

	/** Opens the conversation of a row, reads it and goes back; returns the messages it showed. */
	private List<Object> read(int row) {
		list().performItemClick(null, row, 0);
		ChatConversationActivity conversation = Robolectric.buildActivity(ChatConversationActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		ListView messages = (ListView) conversation.findViewById(R.id.conversation_list);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			shown.add(messages.getAdapter().getItem(i));
		}
		conversation.onBackPressed();
		chat.onActivityResult(101, 101, shadowOf(conversation).getResultIntent());
		return shown;
	}

	@Test
	public void loginFromTheMeTabReturnsToTheOneMainScreen() throws Exception {
		openTab();
		Activity me = main.getLocalActivityManager().getActivity("personal");
		me.findViewById(R.id.id_me_name).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirm).performClick();
		// The main screen is stopped while the login screen is in front, as it would be on a real
		// device.
		controller.pause().stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
		((TextView) login.findViewById(R.id.login_edt_account)).setText(ME);
		((TextView) login.findViewById(R.id.login_edt_password)).setText("abc123");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		// What the system does for this start with the manifest's launch mode of MainActivity.
		Intent back = shadowOf(login).getNextStartedActivity();
		// With single-task launch mode the existing MainActivity receives the intent and restarts;
		// otherwise a new instance is built and the fields are pointed at it.
		if (context().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			controller.newIntent(back).restart().resume();
		} else {
			controller = Robolectric.buildActivity(MainActivity.class, back).setup();
			main = controller.get();
			chat = (ChatActivity) main.getLocalActivityManager().getActivity("find");
		}
		// The hub login happens after the main screen is back, so the test waits for a login user
		// before sending.
		waitFor(() -> GotyeAPI.getInstance().getLoginUser() != null);
		idle();
		assertEquals(View.GONE, visibility(chat, R.id.chat_list_tvInvisibleMsg));
		send("s2", ME, "一");
		send("s2", ME, "二");
		send("s2", ME, "三");
		send("s3", ME, "四");
		// Four messages from two senders give two rows. s3 sent last, so s2 is row 1, and its
		// conversation lists all three of its messages in order.
		waitForItems(2);
		assertTrue(item(0).hasNewMessage() && item(1).hasNewMessage());
		assertEquals("[s2：一, s2：二, s2：三]", read(1).toString());

		// Resetting the hub and reopening imitates a restart; the rows reload, and reading both
		// clears the indicator.
		freshHub();
		openTab();
		waitForItems(2);
		read(0);
		read(1);
		assertEquals(View.INVISIBLE, dot());
	}

	@Test
	public void aClosedChatScreenNoLongerHandlesMessages() {
		login(1);
		openTab();
		// After the first screen is destroyed, the message must appear exactly once in the new
		// screen's conversation, so the destroyed screen must not add it again.
		controller.pause().stop().destroy();
		openTab();
		send("s2", ME, "你好");
		waitForItems(1);
		assertEquals("[s2：你好]", read(0).toString());
	}

	@Test
	public void messageSentWhileLoggedOutArrivesAfterLogin() {
		// Sent before any login; it must be delivered once this account logs in.
		send("s2", ME, "离线消息");
		login(1);
		openTab();
		waitForItems(1);
		assertEquals("离线消息", item(0).getOtherInfo());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pushedJobsPanelListStoredCountAndRefresh() throws Exception {
		// The city set on the login result decides which jobs the push panel lists.
		login(1).setCity("成都");
		openTab();
		TextView title = (TextView) chat.findViewById(R.id.chat_list_tvTitle);
		TextView latestTitle = (TextView) chat.findViewById(R.id.chat_list_tvOther);
		waitFor(() -> title.getText().toString().equals("兼职推送"));
		List<JSONObject> open = new ArrayList<JSONObject>();
		// Expected open jobs are rebuilt from the server tables: jobs in the city with job_status
		// 0, newest pub_time first. Comparing the strings orders them correctly when the text
		// sorts like the time, as ISO-style dates do.
		for (JSONObject job : server.db.where("jobs", "city", "成都")) {
			if (job.optInt("job_status") == 0) {
				open.add(job);
			}
		}
		open.sort((a, b) -> b.optString("pub_time").compareTo(a.optString("pub_time")));
		JSONObject latest = open.get(0);
		assertEquals(latest.getString("title"), latestTitle.getText().toString());
		assertEquals(View.VISIBLE, visibility(chat, R.id.chat_list_newMessage));

		chat.findViewById(R.id.chat_list_llyt).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(PushMsgListActivity.class.getName(), opened.getComponent().getClassName());
		PushMsgListActivity pushList = Robolectric.buildActivity(PushMsgListActivity.class, opened).setup().get();
		ListView rows = (ListView) pushList.findViewById(R.id.push_msg_list);
		waitFor(() -> rows.getAdapter().getCount() == open.size());
		View row = rows.getAdapter().getView(0, null, rows);
		PartTimeJob first = (PartTimeJob) rows.getAdapter().getItem(0);
		assertEquals(latest.getString("title"), ((TextView) row.findViewById(R.id.push_list_tvTitlle)).getText().toString());
		// Wage cell is the job's pre_salary followed by the unit the model item reports.
		assertEquals(latest.getString("pre_salary") + first.getWageUnit(),
				((TextView) row.findViewById(R.id.push_list_tvWage)).getText().toString());
		int joined = server.db.where("signups", "parttime_id", latest.getInt("id")).size();
		// The count cell is the number of signups for the job, then a slash, then need_count; for
		// example 5 signups of 6 needed gives "5/6".
		assertEquals(joined + "/" + latest.getInt("need_count"),
				((TextView) row.findViewById(R.id.push_list_tvNumber)).getText().toString());

		pushList.onBackPressed();
		assertEquals(120, shadowOf(pushList).getResultCode());
		// The list's back result is passed in by hand with no intent; the panel indicator then
		// hides, and the stored push count becomes the number of open jobs.
		chat.onActivityResult(120, 120, null);
		assertEquals(View.GONE, visibility(chat, R.id.chat_list_newMessage));
		assertEquals(open.size(), new PreferenceHelper(context(), "preference_user").getPushMsgCount());

		// A copy of the latest job with a new id and a far-future pub_time sorts first; copying
		// through toString leaves latest itself unchanged.
		server.db.insert("jobs", new JSONObject(latest.toString()).put("id", 999).put("title", "新推送兼职").put("pub_time", "2099-01-01"));
		// The refresh listener is private to the pull-to-refresh view, so it is read by reflection
		// and called directly instead of simulating a pull gesture.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) chat.findViewById(R.id.chatAty_scrollView);
		((PullToRefreshBase.OnRefreshListener<ScrollView>) listener.get(scroll)).onRefresh(scroll);
		waitFor(() -> latestTitle.getText().toString().equals("新推送兼职"));
		// One more open job than the stored count is expected to show the panel indicator again.
		assertEquals(View.VISIBLE, visibility(chat, R.id.chat_list_newMessage));
	}

	@Test
	public void pushesOffHideThePanel() {
		login(1);
		// Turning the message setting off before the tab opens removes the whole push panel.
		new PreferenceHelper(context(), "preference_setting").setMessageOn(false);
		openTab();
		assertEquals(View.GONE, visibility(chat, R.id.chat_list_llyt));
	}

	@Test
	public void longPressRemovesTheConversationAfterConfirming() {
		login(1);
		openTab();
		send("s2", ME, "你好");
		waitForItems(1);
		// The long-click listener is called directly; the confirm dialog's positive button deletes
		// the row, and reopening shows the deletion was stored.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list().getAdapter().getCount());
		openTab();
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void dbUpdatesTheConversationItNamesAndInsertsNewOnes() {
		// Exercises the database helper without any screen.
		ChatDbHelper db = new ChatDbHelper(context());
		db.insertMessageRecord(record("s2", "a", true));
		db.updateMessageRecord(record("s2", "b", false));
		// s3 has no stored row, so the update changes nothing, and only s2's row, now with text b
		// and not new, remains.
		db.updateMessageRecord(record("s3", "c", true));
		List<ChatRecord> rows = db.getMessageRecords(ME);
		assertEquals(1, rows.size());
		assertEquals("b", rows.get(0).getText());
		assertFalse(rows.get(0).isNew());
		db.insertMessageRecord(record("s3", "c", true));
		rows = db.getMessageRecords(ME);
		assertEquals(2, rows.size());
		// s3 was inserted last and comes back first.
		assertEquals("s3", rows.get(0).getOtherName());
		// Rows are looked up by the owning user name, so asking by the other party's name finds
		// none.
		assertTrue(db.getMessageRecords("s2").isEmpty());
	}

	/**
	 * All records belong to ME and share one fixed time, so only the other name, text and new flag
	 * differ.
	 */
	private static ChatRecord record(String other, String text, boolean isNew) {
		ChatRecord r = new ChatRecord();
		r.setUserName(ME);
		r.setOtherName(other);
		r.setText(text);
		r.setTime("2024-05-01 10:00:00");
		r.setNew(isNew);
		return r;
	}
}
