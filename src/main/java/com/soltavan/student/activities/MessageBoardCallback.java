/*
 * Parses message board entries for the job detail screen and posts them as message 3. An
 * unreadable answer posts an empty list instead, so the screen treats failure the same as having
 * no messages.
 */
package com.soltavan.student.activities;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.MessageBoardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageBoardCallback implements ResponseCallback {
	final WorkDatailActivity activity;

	MessageBoardCallback(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String text) {
		try {
			JSONArray data = new JSONObject(text).getJSONArray("data");
			List<MessageBoardItem> items = new ArrayList<MessageBoardItem>();
			for (int i = 0; i < data.length(); i++) {
				items.add(new MessageBoardItem(data.getJSONObject(i)));
			}
			activity.handler.obtainMessage(3, items).sendToTarget();
		} catch (JSONException e) {
			// Entries parsed before the error are discarded in favour of an empty list.
			activity.handler.obtainMessage(3, new ArrayList<MessageBoardItem>()).sendToTarget();
		}
	}
}
