/*
 * Applies talent list results to the people list screen. Every message first dismisses the loading
 * dialog and ends pull-to-refresh. Message 1 swaps in the new talents and refreshes the adapter,
 * while -1 and 107 only toast.
 */
package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavan.student.model.Talent;

import java.util.List;

class PeopleListHandler extends Handler {
	final PeopleListActivity activity;

	PeopleListHandler(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.listView.onRefreshComplete();
		switch (msg.what) {
			case 1:
				activity.talents.clear();
				// The unchecked cast expects msg.obj to be a List<Talent>.
				activity.talents.addAll((List<Talent>) msg.obj);
				activity.adapter.notifyDataSetChanged();
				break;
			case -1:
				Toast.makeText(activity, "数据获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 107:
				Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
