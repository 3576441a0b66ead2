/*
 * Negative button of the cancel-sign-up dialog: it only dismisses the dialog and leaves the
 * enrollment untouched.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

class CancelSignUpLaterListener implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	CancelSignUpLaterListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
