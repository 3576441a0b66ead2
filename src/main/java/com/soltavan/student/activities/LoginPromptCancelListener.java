/*
 * Negative button of the personal screen's login prompt. It only closes the dialog and leaves the
 * user on that screen.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

class LoginPromptCancelListener implements DialogInterface.OnClickListener {
	final PersonalActivity activity;

	LoginPromptCancelListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
