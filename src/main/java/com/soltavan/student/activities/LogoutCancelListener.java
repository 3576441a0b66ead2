/*
 * Negative button of the settings screen's logout dialog. It only closes the dialog and leaves the
 * user logged in.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final MySettingActivity activity;

	LogoutCancelListener(MySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
