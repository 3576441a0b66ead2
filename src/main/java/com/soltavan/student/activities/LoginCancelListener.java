/*
 * Negative button of the job detail screen's login prompt. It only closes the dialog and leaves
 * the user on the screen.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	LoginCancelListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
