/*
 * Dialog button handler that only dismisses the dialog; it sends no request and changes no
 * activity state.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

class SignUpCancelListener implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	SignUpCancelListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
