package com.soltavan.student.activities;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MySettingActivity activity;

	LogoutConfirmListener(MySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.userSession.logout();
		activity.loggedIn = false;
		activity.setResult(105);
		activity.finish();
	}
}
