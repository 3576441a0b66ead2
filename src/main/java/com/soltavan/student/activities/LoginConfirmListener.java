/*
 * Positive button of the job detail screen's login prompt. It closes the dialog and opens the
 * login screen without finishing the detail screen, so back returns to it.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;
import android.content.Intent;

class LoginConfirmListener implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	LoginConfirmListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
