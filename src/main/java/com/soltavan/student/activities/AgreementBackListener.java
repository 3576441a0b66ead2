/*
 * Back-button click handler for the agreement screen; it only finishes the owning
 * AgreementActivity.
 */
package com.soltavan.student.activities;

import android.view.View;

class AgreementBackListener implements View.OnClickListener {
	final AgreementActivity activity;

	AgreementBackListener(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
