/*
 * Confirms logout from the settings screen. It ends the session, blanks the stored user name and
 * avatar, marks the screen as logged out, and finishes it with result code 105 for the caller.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

import com.soltavan.student.util.PreferenceHelper;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MySettingActivity activity;

	LogoutConfirmListener(MySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.userSession.logout();
		new PreferenceHelper(activity, "preference_user").setUserName("");
		new PreferenceHelper(activity, "preference_user").setAvatar("");
		activity.loggedIn = false;
		activity.setResult(105);
		activity.finish();
	}
}
