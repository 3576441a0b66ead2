/*
 * Wraps one private SharedPreferences file chosen by the caller, with a getter and setter per key;
 * getters fall back to empty text, 0 or true when a key was never written. Each setter commits
 * synchronously, so the value is on disk when it returns. isSoundEnabled, isVibrateEnabled and
 * isPushEnabled are other names for the voice, shake and message switches.
 */
package com.soltavan.student.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings and remembered values in a named SharedPreferences file. */
public class PreferenceHelper {

	private final SharedPreferences prefs;

	public PreferenceHelper(Context context, String fileName) {
		// The same key can live in several files; AvatarManager keeps the avatar path in the file
		// "preference_user".
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getAccount() {
		return prefs.getString("account", "");
	}

	public void setAccount(String account) {
		prefs.edit().putString("account", account).commit();
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setPassword(String password) {
		prefs.edit().putString("password", password).commit();
	}

	public boolean isVoiceOn() {
		// The three notification switches default to on, so before any setting is saved sound,
		// vibration and push count as enabled.
		return prefs.getBoolean("voice", true);
	}

	public void setVoiceOn(boolean on) {
		prefs.edit().putBoolean("voice", on).commit();
	}

	public boolean isShakeOn() {
		return prefs.getBoolean("shake", true);
	}

	public void setShakeOn(boolean on) {
		prefs.edit().putBoolean("shake", on).commit();
	}

	public boolean isMessageOn() {
		return prefs.getBoolean("message", true);
	}

	public void setMessageOn(boolean on) {
		prefs.edit().putBoolean("message", on).commit();
	}

	public boolean isSoundEnabled() {
		return isVoiceOn();
	}

	public boolean isVibrateEnabled() {
		return isShakeOn();
	}

	public boolean isPushEnabled() {
		return isMessageOn();
	}

	public String getUserName() {
		return prefs.getString("user_name", "");
	}

	public void setUserName(String userName) {
		prefs.edit().putString("user_name", userName).commit();
	}

	public String getAvatar() {
		return prefs.getString("avatar", "");
	}

	public void setAvatar(String avatar) {
		prefs.edit().putString("avatar", avatar).commit();
	}

	public int getPushMsgCount() {
		// Starts at 0 when no count was ever saved.
		return prefs.getInt("push_msg_count", 0);
	}

	public void setPushMsgCount(int count) {
		prefs.edit().putInt("push_msg_count", count).commit();
	}
}
