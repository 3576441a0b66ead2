package com.soltavan.student.activities;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final WorkDatailActivity activity;

	BackClickListener2(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
