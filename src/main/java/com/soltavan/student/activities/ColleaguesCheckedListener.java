/*
 * The avatar buttons sit in a RadioGroup that serves only as a set of tap targets: any check opens
 * SignUpStudentListActivity with this job's parttime_id, and the check is cleared at once.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 点击已报名的人的头像，打开报名学生列表
 */
class ColleaguesCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final WorkDatailActivity activity;

	ColleaguesCheckedListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == View.NO_ID) {
			// clearCheck fires this listener again with NO_ID; returning here keeps that second
			// call from opening another screen.
			return;
		}
		group.clearCheck();
		Intent intent = new Intent(activity, SignUpStudentListActivity.class);
		intent.putExtra("parttime_id", activity.jobId);
		activity.startActivity(intent);
	}
}
