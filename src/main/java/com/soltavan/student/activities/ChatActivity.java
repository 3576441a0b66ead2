/*
 * Lists the user's chat conversations above a panel for pushed part-time job adverts. onCreate
 * reads the stored push count, opens ChatDbHelper, binds views, starts the Gotye SDK and loads
 * saved conversations from the database into chatItems. It then requests pushed jobs, hands the
 * handler to MessageCenter and asks MainActivity to refresh its pages. handleReceivedMessage folds
 * a GotyeMessage into chatItems and the database, and onActivityResult handles result codes 101
 * and 120. chatItems is the same list object ChatListAdapter shows, and each change made here is
 * followed by notifyDataSetChanged.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soltavan.student.R;
import com.soltavan.student.adapter.ChatListAdapter;
import com.soltavan.student.db.ChatDbHelper;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.ChatItem;
import com.soltavan.student.model.ChatRecord;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.model.PushMsgRecord;
import com.soltavan.student.util.AppConfig;
import com.soltavan.student.util.DateUtils;
import com.soltavan.student.util.ListScrollUtil;
import com.soltavan.student.util.MessageCenter;
import com.soltavan.student.util.PreferenceHelper;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Chat activity class
 */
public class ChatActivity extends BaseActivity {

	private ListView messageList;

	private ImageView headImage;
	TextView otherNameView, timeView, titleView;
	View newMessageView;

	TextView emptyView;
	PullToRefreshScrollView refreshScrollView;
	/**
	 * This is static so setLoginHintHidden can be called without an instance. It holds the view
	 * bound by the most recent initViews; before that and after onDestroy it is null and the setter
	 * does nothing.
	 */
	private static TextView loginHintView;
	LinearLayout listLayout;

	/**
	 * Its size is what onActivityResult stores as the push count when code 120 comes back.
	 */
	List<PartTimeJob> pushJobs = new ArrayList<PartTimeJob>();

	ChatListAdapter chatAdapter;

	/**
	 * Backing list for chatAdapter, which is built on this same object. It must therefore be
	 * changed in place rather than replaced.
	 */
	List<ChatItem> chatItems = new ArrayList<ChatItem>();
	private GotyeAPI api = GotyeAPI.getInstance();

	String userName = "";

	private PreferenceHelper spu;


	/** 存放聊天记录的数据库 */
	ChatDbHelper dbHelper;

	/** 标识选择的位置 */
	int selectedIndex;

	/**
	 * Set by loadLocalMessages; the new-message badge on MainActivity is shown from there only
	 * when this is true.
	 */
	boolean loggedIn = false;

	/**
	 * 设置未登录提示的显示状态
	 * 
	 * @param hidden
	 *            true表示隐藏提示，false表示显示提示
	 */
	public static void setLoginHintHidden(boolean hidden) {
		if (hidden) {
			if (loginHintView != null) {
				loginHintView.setVisibility(View.GONE);
				Log.e("ChatMessageFragment", "set message visible true");
			}
		} else {
			if (loginHintView != null) {
				loginHintView.setVisibility(View.VISIBLE);
				Log.e("ChatMessageFragment", "set message visible false");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		spu = new PreferenceHelper(this, "preference_user");
		// pushMsgCount keeps the count as stored at creation time, while onActivityResult reads
		// and updates the stored value itself.
		pushMsgCount = spu.getPushMsgCount();
		Log.e("ChatActivity", "onCreate spu.getPushMsgCount() = "
				+ spu.getPushMsgCount());

		dbHelper = new ChatDbHelper(this);

		// initViews must run before loadLocalMessages and loadPushJobs, because those use
		// chatAdapter and listLayout.
		initViews();

		initGotye();

		loadLocalMessages();

		loadPushJobs();

		MessageCenter.setHandler(handler);
		MainActivity.refreshPages();

	}

	@Override
	protected void onDestroy() {
		// Removing the listener and clearing the static hint view stops the SDK and
		// setLoginHintHidden from reaching this destroyed activity's views.
		api.removeListener(gotyeDelegate);
		loginHintView = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	private void initGotye() {

		// Registers gotyeDelegate before asking for offline messages and the friend list, so
		// responses to those requests can reach it.
		api.init(this, "YOUR_GOTYE_APP_KEY");
		// 注册sdk监听器
		api.addListener(gotyeDelegate);
		// 启动接收离线消息
		api.beginReceiveOfflineMessage();
		// 请求好友列表
		api.reqFriendList();

	}

	/**
	 * Created when the instance is constructed and removed again in onDestroy; GotyeListener
	 * receives this activity.
	 */
	private GotyeDelegate gotyeDelegate = new GotyeListener(this);

	private void initViews() {

		emptyView = (TextView) findViewById(R.id.chat_list_tvEmpty);
		loginHintView = (TextView) findViewById(R.id.chat_list_tvInvisibleMsg);

		messageList = (ListView) findViewById(R.id.chat_message_list);
		listLayout = (LinearLayout) findViewById(R.id.chat_list_llyt);
		headImage = (ImageView) findViewById(R.id.chat_list_ivHeadImage);
		newMessageView = findViewById(R.id.chat_list_newMessage);
		otherNameView = (TextView) findViewById(R.id.chat_list_tvOther);
		timeView = (TextView) findViewById(R.id.chat_list_tvTime);
		titleView = (TextView) findViewById(R.id.chat_list_tvTitle);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.chatAty_scrollView);
		// Lets the scroll content stretch to at least the viewport height when the list is short.
		refreshScrollView.getRefreshableView().setFillViewport(true);
		listLayout.setOnClickListener(new PushPanelClickListener(this));

		UserSession userSession = new UserSession(this);
		// The login hint is visible only when no user is logged in.
		if (!userSession.isLoggedIn()) {
			loginHintView.setVisibility(View.VISIBLE);
		} else {
			loginHintView.setVisibility(View.GONE);
		}

		emptyView.setText("你还没有消息");
		refreshScrollView.setMode(Mode.PULL_FROM_START);
		chatAdapter = new ChatListAdapter(this, chatItems);
		messageList.setAdapter(chatAdapter);
		messageList.setOnItemClickListener(new ChatItemClickListener(this));
		refreshScrollView.setOnRefreshListener(new RefreshListener(this));
		messageList.setOnItemLongClickListener(new ChatItemLongClickListener(this));

	}

	/**
	 * 把数据库保存的聊天数据获取到缓存中
	 */
	final void loadLocalMessages() {
		userName = new PreferenceHelper(this, "preference_user").getUserName();
		UserSession userSession = new UserSession(this);
		loggedIn = userSession.isLoggedIn();

		// 若从用户信息中的用户名为空，则从session中提取一次
		if (userName.equals(""))
			userName = userSession.getAccount();

		Log.e("ChatActivity", "getSaveMessageFromDB(), user name = "
				+ userName);

		// 获取保存的聊天数据
		List<ChatRecord> records = dbHelper.getMessageRecords(userName);

		// Each ChatRecord is copied field by field into a new ChatItem, appended in database
		// order. The SDK users and the message are not set here, unlike items created in
		// handleReceivedMessage.
		for (int i = 0; i < records.size(); i++) {

			ChatItem chatItem = new ChatItem();
			chatItem.setText(records.get(i).getText());
			chatItem.setIcon(records.get(i).getIcon());
			chatItem.setOtherName(records.get(i).getOtherName());
			Log.e("ChatActivity", "getSaveMessageFromDB(), other name = "
					+ records.get(i).getOtherName());
			chatItem.setUserName(records.get(i).getUserName());
			chatItem.setNew(records.get(i).isNew());
			chatItem.setTime(records.get(i).getTime());

			chatItems.add(chatItem);
		}

		chatAdapter.notifyDataSetChanged();

		// MainActivity shows its badge when at least one loaded item is marked new and the user is
		// logged in. With no items, nothing is shown.
		boolean hasNewMsg = false;
		for (int i = 0; i < chatItems.size(); i++) {
			if (chatItems.get(i).isNew()) {
				hasNewMsg = true;
			}
		}

		if (hasNewMsg && loggedIn) {
			MainActivity.showNewMessage();
		}

	}

	AppConfig config = AppConfig.getInstance();

	/** Save pushed messages count */
	int pushMsgCount = 0;

	/**
	 * 加载推送过来的兼职广告信息
	 */
	public void loadPushJobs() {

		// With push disabled in settings, the panel is hidden and the handler gets message -1 at
		// once. Otherwise the session location is loaded first so the city parameter is current,
		// and PushJobsCallback handles the reply.
		if (!new PreferenceHelper(this, "preference_setting").isPushEnabled()) {
			listLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(-1);
		} else {
			UserSession userSession = new UserSession(this);

			userSession.loadLocation();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("city", userSession.getCity()));
			Log.e("ChatActivity", "get push msg params = " + params.toString());
			HttpHelper.post(
					"http://appservice.appsite.example/index.php/Home/Student/push_job",
					params, new PushJobsCallback(this));
		}
	}

	Handler handler = new ChatHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 101, selectedIndex must still be a valid index into chatItems. That row takes
		// the returned text and is marked read, and its database record is updated with the
		// current time. Without data, only the list is refreshed.
		if (resultCode == 101) {
			if (data != null) {
				String strMsg = data.getStringExtra("newMsg");
				String name = data.getStringExtra("otherName");

				chatItems.get(selectedIndex).setText(strMsg);
				chatItems.get(selectedIndex).setNew(false);

				ChatRecord record = new ChatRecord();
				// The record reuses the row's icon and user name but takes the other name from the
				// returned data, not from the row.
				record.setIcon(chatItems.get(selectedIndex).getIcon());
				record.setOtherName(name);
				record.setUserName(chatItems.get(selectedIndex).getUserName());
				record.setNew(false);
				record.setText(strMsg);
				record.setTime(DateUtils.getCurrentTime());
				dbHelper.updateMessageRecord(record);
			}

			chatAdapter.notifyDataSetChanged();
		}
		// Code 120 hides the new-push marker and stores the number of loaded push jobs, writing
		// only when it differs. For example, a stored 3 with 5 jobs loaded stores 5.
		if (resultCode == 120) {
			newMessageView.setVisibility(View.GONE);
			Log.e("ChatActivity", "onActivityResult result code = 120,"
					+ "spu.getPushMsgCount = " + spu.getPushMsgCount()
					+ ", pushJobs.size = " + pushJobs.size());
			if (spu.getPushMsgCount() != pushJobs.size()) {
				spu.setPushMsgCount(pushJobs.size());
				Log.e("ChatActivity", "spu.getPushMsgCount = "
						+ spu.getPushMsgCount() + ", pushJobs.size = " + pushJobs.size());
			}
		}

		// After either result, MainActivity's badge is hidden when no row is still marked new;
		// this method never shows it.
		boolean hasNewMsg = false;
		for (int i = 0; i < chatItems.size(); i++) {
			if (chatItems.get(i).isNew()) {
				hasNewMsg = true;
			}
		}
		if (!hasNewMsg) {
			MainActivity.hideNewMessage();
		}

	}

	/**
	 * 处理收到消息的回调方法
	 * 
	 * @param message
	 */
	void handleReceivedMessage(GotyeMessage message) {


		Log.e("ChatActivity",
				"setMessags sender = " + message.getSender().getName()
						+ ", reviever = " + message.getReceiver().getName());

		// Every row whose other name equals the sender's name is updated, not just the first, both
		// in memory and in the database. The row's in-memory icon is left unchanged.
		boolean foundExist = false;
		for (int i = 0; i < chatItems.size(); i++) {
			Log.e("ChatActivity",
					"setMessags saved sender = " + chatItems.get(i).getOtherName());
			if (chatItems.get(i).getOtherName()
					.equals(message.getSender().getName())) {
				foundExist = true;
				ChatRecord record = new ChatRecord();
				record.setNew(true);
				record.setText(message.getText());
				record.setTime(DateUtils.getCurrentTime());
				record.setUserName(message.getReceiver().getName());
				record.setOtherName(message.getSender().getName());
				dbHelper.updateMessageRecord(record);

				chatItems.get(i).setText(message.getText());
				chatItems.get(i).setNew(true);
				chatItems.get(i).setTime(DateUtils.getCurrentTime());
			}
		}
		// An unknown sender gets a row inserted at position 0 holding both SDK users and the
		// message. It is also saved as a new unread database record.
		if (!foundExist) {
			ChatItem item = new ChatItem();
			if (message.getSender().getIcon() != null) {
				Log.e("ChatActivity",
						"sender image icon url = "
								+ message.getSender().getIcon().getPath());
				item.setIcon(message.getSender().getIcon().getPath());
			}
			item.setNew(true);
			item.setTime(DateUtils.getCurrentTime());
			item.setText(message.getText());

			item.setUser((GotyeUser) message.getReceiver());
			item.setUserName(message.getReceiver().getName());

			item.setOtherUser((GotyeUser) message.getSender());
			item.setOtherName(message.getSender().getName());
			item.setMessage(message);

			saveMessageRecord(true, item);
			chatItems.add(0, item);
		}

		chatAdapter.notifyDataSetChanged();
		ListScrollUtil.setListViewHeight(messageList);
		// Every received message is also appended to the chat history table with belong type 0.
		saveChatRecord(message, 0);
	}

	private void saveChatRecord(GotyeMessage message, int belongType) {

		Log.e("PersonalActivity", "insertChaatingData...");
		PushMsgRecord pushMsgItem = null;
		if (message != null) {
			pushMsgItem = new PushMsgRecord();
			pushMsgItem.setText(message.getText());
			pushMsgItem
					.setSender(message.getSender().getName());

			pushMsgItem.setReceiver(message.getReceiver().getName());

			pushMsgItem.setBelongType(belongType);

			if (message.getSender().getIcon() != null) {
				pushMsgItem.setIcon(message.getSender().getIcon().getPath());
			}

			// 将消息类无用字段赋值
			pushMsgItem.setExtra("");
		}
		dbHelper.insertChatRecord(pushMsgItem);
	}

	/**
	 * The record id is the chat user's id cast to int. isOther is stored as the record's new flag,
	 * so handleReceivedMessage, which passes true, saves the row as unread.
	 */
	private void saveMessageRecord(boolean isOther, ChatItem item) {

		Log.e("PersonalActivity", "insertMessageData...");

		ChatRecord record = new ChatRecord();
		record.setId((int) item.getChatUser().getId());
		record.setOtherName(item.getOtherName());
		record.setUserName(item.getUserName());
		record.setText(item.getText());
		record.setTime(item.getTime());
		record.setNew(isOther);
		record.setIcon(item.getIcon());

		dbHelper.insertMessageRecord(record);

	}

}
