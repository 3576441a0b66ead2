/*
 * Reads and writes the logged-in student's data in the private "user_session" preferences file.
 * Login state comes from student_id alone: the student counts as logged in whenever that key holds
 * anything other than the text "null", its default when absent. init, loadLoginState and
 * loadLocation all just reopen the file and report that state. Each setter commits synchronously.
 */
package com.soltavan.student.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in student, kept in SharedPreferences "user_session". */
public class UserSession {

	private final Context context;
	private SharedPreferences prefs;

	public UserSession(Context context) {
		this.context = context;
		load();
	}

	public boolean init() {
		return load();
	}

	public boolean load() {
		prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
		return isLoggedIn();
	}

	public boolean loadLoginState() {
		return load();
	}

	public boolean loadLocation() {
		return load();
	}

	public boolean isLoggedIn() {
		// setStudentId stores the int as text, so 42 becomes "42" and any stored id reads as
		// logged in.
		return !getStudentId().equals("null");
	}

	public boolean hasCity() {
		return !getCity().equals("");
	}

	/** "null" when nobody is logged in. */
	public String getStudentId() {
		return prefs.getString("student_id", "null");
	}

	public String getId() {
		return getStudentId();
	}

	/** The account of the last successful login. */
	public String getAccount() {
		return prefs.getString("account", "");
	}

	public void setAccount(String account) {
		prefs.edit().putString("account", account).commit();
	}

	/** The account is the student's phone number. */
	public String getPhone() {
		return getAccount();
	}

	/** The saved nickname, else the account. */
	public String getNickname() {
		// Before setNickname runs, the account (the phone number) is shown instead; after logout
		// both are removed, so this gives empty text.
		return prefs.getString("nickname", getAccount());
	}

	/** The chat hub knows the student by the account. */
	public String getChatAccount() {
		return getAccount();
	}

	public String getSchool() {
		return prefs.getString("school", "");
	}

	public String getAvatarUrl() {
		return prefs.getString("avatar_url", "");
	}

	public String getCity() {
		return prefs.getString("city", "");
	}

	public double getLatitude() {
		// Coordinates are kept as strings since SharedPreferences has no double type; absent
		// values parse as 0.0, and a non-numeric string throws NumberFormatException.
		return Double.parseDouble(prefs.getString("latitude", "0"));
	}

	public double getLongitude() {
		return Double.parseDouble(prefs.getString("longitude", "0"));
	}

	public void setSessionId(String sessionId) {
		prefs.edit().putString("session_id", sessionId).commit();
	}

	public void setStudentId(int studentId) {
		prefs.edit().putString("student_id", String.valueOf(studentId)).commit();
	}

	public void setNickname(String nickname) {
		prefs.edit().putString("nickname", nickname).commit();
	}

	public void setAvatarUrl(String avatarUrl) {
		prefs.edit().putString("avatar_url", avatarUrl).commit();
	}

	public void setCity(String city) {
		prefs.edit().putString("city", city).commit();
	}

	public void setLocation(double latitude, double longitude) {
		// Both coordinates go in one commit, so they are saved together.
		prefs.edit().putString("latitude", String.valueOf(latitude))
				.putString("longitude", String.valueOf(longitude)).commit();
	}

	/** Forgets the student; the chosen city and location stay. */
	public void logout() {
		// city, latitude and longitude are left out of the removal list on purpose of the rule
		// above, so the next login starts with the last place.
		prefs.edit().remove("session_id").remove("student_id").remove("account").remove("nickname")
				.remove("avatar_url").commit();
	}
}
