/*
 * Handles the server's reply to a praise request for one row position. On status 1 it updates that
 * roast's count and refreshes the list; otherwise it shows a failure toast. A network error shows
 * a connection toast instead.
 */
package com.soltavan.student.adapter;

import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.Roast;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the praised roast's new count, as the server gives it or one more. */
class PraiseCallback implements ResponseCallback {

	final TucaoAdapter adapter;
	final int position;

	PraiseCallback(TucaoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSuccess(String body) {
		try {
			JSONObject json = new JSONObject(body);
			if (json.getInt("status") == 1) {
				Roast roast = adapter.getRoast(position);
				// Uses the server's praise count when the reply has one, else the old count plus
				// one: a count of 4 with no praise field becomes 5.
				roast.setPraiseCount(json.optInt("praise", roast.getPraiseCount() + 1));
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(adapter.activity, "点赞失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A body that is not JSON or has no status key is only logged, and no toast is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(adapter.activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

}
