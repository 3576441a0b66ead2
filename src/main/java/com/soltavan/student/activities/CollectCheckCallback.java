package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class CollectCheckCallback implements ResponseCallback {
	final WorkDatailActivity activity;

	CollectCheckCallback(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String text) {
		activity.handler.obtainMessage(4, new JsonResponse(text).getStatus(), 0).sendToTarget();
	}
}
