/*
 * Passes the status field of a change-password answer straight to ChangePasswordActivity's handler
 * as the message code, or 107 on a request error.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class PasswordChangeCallback implements ResponseCallback {
	final ChangePasswordActivity activity;

	PasswordChangeCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String text) {
		activity.handler.sendEmptyMessage(new JsonResponse(text).getStatus());
	}

	@Override
	public void onError(Exception e) {
		activity.handler.sendEmptyMessage(107);
	}
}
