/*
 * Turns the outcome of the cancel-enrollment request into WorkDatailActivity handler messages: 107
 * on a request error, otherwise 5 carrying a result text.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class CancelEnrollCallback implements ResponseCallback {
	final WorkDatailActivity activity;

	CancelEnrollCallback(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception ex) {
		activity.handler.sendEmptyMessage(107);
	}

	@Override
	public void onResponse(String text) {
		// Status 1 picks the success text; any other status, for example 0, picks the failure
		// text.
		String result = new JsonResponse(text).getStatus() == 1 ? "取消报名成功" : "取消报名失败";
		activity.handler.obtainMessage(5, result).sendToTarget();
	}
}
