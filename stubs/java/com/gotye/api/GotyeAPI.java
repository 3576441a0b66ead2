// Stand-in for the Gotye chat SDK: an in-process message hub, written from the app's calls only.
package com.gotye.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One device session: the logged-in user receives at once; messages to anybody else are kept. */
public class GotyeAPI {
	public static final int CODE_OK = 0;
	public static final int CODE_NOT_LOGIN = 1;

	private static GotyeAPI instance;

	private final Map<String, GotyeUser> users = new HashMap<String, GotyeUser>();
	private final Map<String, List<GotyeMessage>> kept = new HashMap<String, List<GotyeMessage>>();
	private final List<GotyeDelegate> listeners = new ArrayList<GotyeDelegate>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private GotyeUser loginUser;
	private boolean receiveOffline;

	public static synchronized GotyeAPI getInstance() {
		if (instance == null) {
			instance = new GotyeAPI();
		}
		return instance;
	}

	/** The hub runs in the process, so there is no app key to check. */
	public int init(Context context, String appKey) {
		return CODE_OK;
	}

	public synchronized void addListener(GotyeDelegate delegate) {
		if (!listeners.contains(delegate)) {
			listeners.add(delegate);
		}
	}

	public synchronized void removeListener(GotyeDelegate delegate) {
		listeners.remove(delegate);
	}

	/**
	 * Unlike the Gotye SDK, which logs in through its chat service, this stub accepts any
	 * non-empty name, ignores the password and creates the user on first use; onLogin is posted to
	 * the main thread for each listener.
	 */
	public synchronized int login(String name, String password) {
		if (name == null || name.length() == 0) {
			return CODE_NOT_LOGIN;
		}
		loginUser = user(name);
		final GotyeUser user = loginUser;
		for (final GotyeDelegate delegate : new ArrayList<GotyeDelegate>(listeners)) {
			mainHandler.post(new Runnable() {
				public void run() {
					delegate.onLogin(CODE_OK, user);
				}
			});
		}
		if (receiveOffline) {
			deliverKept();
		}
		return CODE_OK;
	}

	public synchronized int logout() {
		loginUser = null;
		return CODE_OK;
	}

	public synchronized GotyeUser getLoginUser() {
		return loginUser;
	}

	/** Kept messages reach the logged-in user now, and after every later login. */
	public synchronized void beginReceiveOfflineMessage() {
		receiveOffline = true;
		if (loginUser != null) {
			deliverKept();
		}
	}

	public synchronized List<GotyeUser> reqFriendList() {
		List<GotyeUser> friends = new ArrayList<GotyeUser>(users.values());
		friends.remove(loginUser);
		return friends;
	}

	public synchronized int reqModifyUserInfo(GotyeUser user, String iconPath) {
		if (user == null) {
			return CODE_NOT_LOGIN;
		}
		user(user.getName()).icon = new GotyeMedia(iconPath);
		return CODE_OK;
	}

	public synchronized int sendMessage(GotyeMessage message) {
		GotyeMessage sent = new GotyeMessage(user(message.getSender().getName()),
				user(message.getReceiver().getName()), message.getText());
		String to = sent.getReceiver().getName();
		if (loginUser != null && loginUser.getName().equals(to)) {
			deliver(sent);
		} else {
			if (!kept.containsKey(to)) {
				kept.put(to, new ArrayList<GotyeMessage>());
			}
			kept.get(to).add(sent);
		}
		return CODE_OK;
	}

	private GotyeUser user(String name) {
		GotyeUser user = users.get(name);
		if (user == null) {
			user = new GotyeUser(users.size() + 1, name);
			users.put(name, user);
		}
		return user;
	}

	private void deliverKept() {
		List<GotyeMessage> messages = kept.remove(loginUser.getName());
		if (messages != null) {
			for (GotyeMessage message : messages) {
				deliver(message);
			}
		}
	}

	private void deliver(final GotyeMessage message) {
		final List<GotyeDelegate> targets = new ArrayList<GotyeDelegate>(listeners);
		mainHandler.post(new Runnable() {
			public void run() {
				for (GotyeDelegate delegate : targets) {
					delegate.onReceiveMessage(message);
				}
			}
		});
	}
}
