package com.soltavan.student.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MyWorkActivity activity;

	BackClickListener(MyWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
