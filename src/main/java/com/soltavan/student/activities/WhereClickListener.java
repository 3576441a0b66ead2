/*
 * Opens MapActivity with the place and wage texts as the "where" and "money" extras. They are read
 * from the views at click time, so they hold whatever the detail screen last displayed.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.view.View;

/**
 * 工作地点：在地图上显示
 */
class WhereClickListener implements View.OnClickListener {
	final WorkDatailActivity activity;

	WhereClickListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MapActivity.class);
		intent.putExtra("where", activity.placeText.getText().toString());
		intent.putExtra("money", activity.wageText.getText().toString());
		activity.startActivity(intent);
	}
}
