/*
 * Positive button of the personal screen's login prompt. It closes the dialog and opens the login
 * screen without finishing the personal screen, so back returns there.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;
import android.content.Intent;

class LoginPromptConfirmListener implements DialogInterface.OnClickListener {
	final PersonalActivity activity;

	LoginPromptConfirmListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
