/*
 * Positive button of the cancel-sign-up dialog: it closes the dialog, then asks WorkDatailActivity
 * to cancel the enrollment.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

class CancelSignUpConfirmListener implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	CancelSignUpConfirmListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelEnrollment();
	}
}
