package com.soltavan.student.activities;

import android.content.DialogInterface;

class LoginCancelListener2 implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	LoginCancelListener2(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
