/*
 * Reports a resume submission to ModifyResumeActivity's handler as a message code: 107 for code
 * "1", 1 when the body's status is 1, and 0 for any other status or an unreadable body.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ResumeSubmitCallback implements ResponseCallback {
	final ModifyResumeActivity activity;

	ResumeSubmitCallback(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("1")) {
			activity.handler.sendEmptyMessage(107);
			return;
		}
		try {
			activity.handler.sendEmptyMessage(new JSONObject(body).getInt("status") == 1 ? 1 : 0);
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
