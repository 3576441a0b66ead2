/*
 * Fills the chat screen's push-job panel from a push_job answer. On code "0" the parsed jobs
 * replace activity.pushJobs, and an empty result hides the panel. Otherwise the panel shows the
 * first job's title and send time, plus a new-message mark when the saved push count differs from
 * the current count. Any other code toasts a network failure, and message 0 is sent to the handler
 * in every case.
 */
package com.soltavan.student.activities;

import android.view.View;
import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送兼职：面板显示最新的一条，数量与保存的不同时显示新消息标记
 */
class PushJobsCallback implements ResponseCallback {
	final ChatActivity activity;

	PushJobsCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String body) {
		if (code.equals("0")) {
			activity.pushJobs.clear();
			activity.pushJobs.addAll(parseJobs(body));
			if (activity.pushJobs.isEmpty()) {
				activity.listLayout.setVisibility(View.GONE);
			} else {
				PartTimeJob job = activity.pushJobs.get(0);
				activity.listLayout.setVisibility(View.VISIBLE);
				activity.titleView.setText("兼职推送");
				activity.otherNameView.setText(job.getTitle());
				activity.timeView.setText(job.getSendTime());
				// Only counts are compared. A saved count of 3 with 4 jobs received shows the
				// mark, while 4 saved with 4 received hides it.
				boolean changed = new PreferenceHelper(activity, "preference_user").getPushMsgCount() != activity.pushJobs.size();
				activity.newMessageView.setVisibility(changed ? View.VISIBLE : View.GONE);
			}
		} else {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		// Sent after either branch, so the handler runs even when the request failed.
		activity.handler.sendEmptyMessage(0);
	}

	/** The jobs of a push_job answer; none when it cannot be read. */
	static List<PartTimeJob> parseJobs(String body) {
		List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
		// A missing key or wrong value type in any entry throws here and aborts the whole parse.
		try {
			JSONArray data = new JSONObject(body).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.getJSONObject(i);
				PartTimeJob job = new PartTimeJob();
				job.setJob_id(jo.getInt("job_id"));
				job.setTitle(jo.getString("title"));
				job.setPosition_tag(jo.getString("position_tag"));
				job.setPub_time(jo.getString("pub_time"));
				job.setArea(jo.getString("area"));
				job.setPre_salary(jo.getString("pre_salary"));
				job.setSalary_scale(jo.getInt("salary_scale"));
				// The server's need_count and join_count fill the recruit and joined counts.
				job.setRecruitCount(jo.getInt("need_count"));
				job.setJoinedCount(jo.getInt("join_count"));
				job.setSendTime(jo.getString("send_time"));
				jobs.add(job);
			}
		} catch (JSONException e) {
			// A bad answer yields an empty list rather than a partial one, which onResult then
			// shows by hiding the panel.
			jobs.clear();
		}
		return jobs;
	}
}
