/*
 * Reads the result object of a version check and stores its version on MoreActivity. It then sends
 * the handler a message whose what is updateCode and whose obj is a Boolean that is true when
 * updateStatus is "1". Any exception while reading sends -1, and a request error sends 107.
 */
package com.soltavan.student.activities;

import android.os.Message;

import com.soltavan.student.callback.ResponseCallback;

import org.json.JSONObject;

class VersionCheckCallback implements ResponseCallback {
	final MoreActivity activity;

	VersionCheckCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		try {
			JSONObject json = new JSONObject(body).getJSONObject("result");
			activity.serverVersion = json.optString("version");
			// optInt gives 0 when updateCode is missing, so that case arrives as message 0.
			Message msg = activity.handler.obtainMessage(json.optInt("updateCode"));
			msg.obj = json.optString("updateStatus").equals("1");
			msg.sendToTarget();
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onError(Exception e) {
		activity.handler.sendEmptyMessage(107);
	}
}
