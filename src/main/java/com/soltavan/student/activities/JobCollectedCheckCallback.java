/*
 * Forwards the status of a collected-check answer to the job detail screen's handler as message 4.
 * The status goes in arg1 and 0 in arg2.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class JobCollectedCheckCallback implements ResponseCallback {
	final WorkDatailActivity activity;

	JobCollectedCheckCallback(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String text) {
		activity.handler.obtainMessage(4, new JsonResponse(text).getStatus(), 0).sendToTarget();
	}
}
