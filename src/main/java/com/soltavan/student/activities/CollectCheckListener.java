/*
 * Sends the collect or uncollect toggle to the server with the job id, the student id and 1 or 0,
 * then shows a toast with the outcome. A user who is not logged in gets the login dialog instead.
 */
package com.soltavan.student.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏、取消收藏兼职
 */
class CollectCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WorkDatailActivity activity;

	CollectCheckListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
		// The string "null" marks a missing student login. Only checking, not unchecking, opens
		// the login dialog, and no request is sent in either case.
		if (activity.studentId.equals("null")) {
			if (isChecked) {
				activity.showLoginDialog();
			}
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parttime_id", "" + activity.jobId));
		params.add(new BasicNameValuePair("student_id", activity.studentId));
		// isChecked is final so the anonymous callback can read it when it picks the success text.
		params.add(new BasicNameValuePair("collect", isChecked ? "1" : "0"));
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/collect_parttime",
				params, new ResponseCallback() {
					@Override
					public void onResult(String code, String body) {
						String text = "操作失败";
						// Success needs both code "0" and JSON status 1; any other result shows
						// the generic failure text.
						if (code.equals("0") && new JsonResponse(body).getStatus() == 1) {
							text = isChecked ? "收藏成功" : "已取消收藏";
						}
						Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
