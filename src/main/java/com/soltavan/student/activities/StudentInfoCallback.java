/*
 * Whenever the response status isn't 1, sends message 6, which makes WorkDetailHandler ask the
 * user to complete the profile; status 1 does nothing here.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class StudentInfoCallback implements ResponseCallback {
	final WorkDatailActivity activity;

	StudentInfoCallback(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String text) {
		if (new JsonResponse(text).getStatus() != 1) {
			activity.handler.sendEmptyMessage(6);
		}
	}
}
