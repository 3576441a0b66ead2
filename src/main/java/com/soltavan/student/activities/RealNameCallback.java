/*
 * Turns the verification response into the result text. Success needs code "0" and a JSON status
 * of 1; code "1" reads as a network failure, and anything else as a failed verification.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameCallback implements ResponseCallback {
	final RealNameAuthenticationActivity activity;

	RealNameCallback(RealNameAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		boolean passed;
		try {
			// The && skips parsing when the code isn't "0", and an unreadable body counts as not
			// passed. For example, code "0" with status 0 shows failure.
			passed = code.equals("0") && new JSONObject(body).getInt("status") == 1;
		} catch (JSONException e) {
			passed = false;
		}
		activity.resultText.setText(passed ? "认证成功" : code.equals("1") ? "网络连接失败" : "认证失败");
		// Re-enabled after every non-passing outcome so the user can retry; it stays disabled
		// after success.
		activity.submitButton.setEnabled(!passed);
	}
}
