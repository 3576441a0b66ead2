/*
 * Applies my-work list results. Every message first hides the loading view and ends
 * pull-to-refresh, so a failure does not leave a spinner showing. Message 1 replaces the job list
 * and updates the empty text, while -1 and 107 only toast.
 */
package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.soltavan.student.model.PartTimeJob;

import java.util.List;

class MyWorkHandler extends Handler {
	final MyWorkActivity activity;

	MyWorkHandler(MyWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		switch (msg.what) {
			case 1:
				activity.jobs.clear();
				// The unchecked cast expects msg.obj to be the List<PartTimeJob> that
				// JobListCallback builds.
				activity.jobs.addAll((List<PartTimeJob>) msg.obj);
				activity.adapter.notifyDataSetChanged();
				activity.updateEmptyText();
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
