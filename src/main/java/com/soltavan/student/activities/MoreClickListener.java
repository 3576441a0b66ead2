/*
 * Handles clicks on the More screen. Back closes it. Check-for-update reads the installed version
 * name, stores it on the activity and passes it to checkVersion. Suggestion opens a dialog around
 * a four-line text box.
 */
package com.soltavan.student.activities;

import android.view.View;
import android.widget.EditText;

import com.soltavan.student.R;
import com.soltavan.student.view.DialogBuilder;

class MoreClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_rlytBack:
			activity.finish();
			break;
		case R.id.more_llytCheckNewVersion:
			activity.appVersion = activity.getVersionName();
			activity.checkVersion(activity.appVersion);
			break;
		case R.id.more_llytSuggestion:
			EditText input = new EditText(activity);
			input.setHint("请输入您的意见或建议");
			input.setMinLines(4);
			// One listener instance, holding the input box, is given to both the submit and cancel
			// buttons.
			SuggestionListener listener = new SuggestionListener(activity, input);
			new DialogBuilder(activity).setCustomView(input).setPositiveButton("提交", listener)
					.setNegativeButton("取消", listener).create().show();
			break;
		}
	}
}
