/*
 * Gotye delegate for the chat list. A successful login hides the login hint, and when the user
 * name differs from the current one it also saves the new name and rebuilds the list from local
 * records. Each received message is handled by the activity, flags new mail on the main screen,
 * and triggers a handler refresh.
 */
package com.soltavan.student.activities;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.soltavan.student.util.PreferenceHelper;

class GotyeListener extends GotyeDelegate {
	final ChatActivity activity;

	GotyeListener(ChatActivity activity) {
		this.activity = activity;
	}

	/** Logged in, the not-logged-in hint goes; the chat name is kept as the user whose conversations the list shows. */
	@Override
	public void onLogin(int code, GotyeUser currentLoginUser) {
		if (code == GotyeAPI.CODE_OK) {
			ChatActivity.setLoginHintHidden(true);
		}
		// A login as the same user skips the reload, so the list is not cleared and rebuilt.
		if (code == GotyeAPI.CODE_OK && !currentLoginUser.getName().equals(activity.userName)) {
			new PreferenceHelper(activity, "preference_user").setUserName(currentLoginUser.getName());
			// The list is cleared before loading so that the previous user's conversations do not
			// mix into the new list.
			activity.chatItems.clear();
			activity.loadLocalMessages();
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onReceiveMessage(GotyeMessage message) {
		activity.handleReceivedMessage(message);
		MainActivity.showNewMessage();
		activity.handler.sendEmptyMessage(0);
	}
}
