/*
 * Sends the sign-up request for the activity's current job and student once the dialog is
 * confirmed. The outcome reaches WorkDetailHandler as message 5, carrying the text to show, and
 * the handler then reloads the job detail. A request error sends message 107 instead.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确定报名
 */
class SignUpConfirmListener implements DialogInterface.OnClickListener {
	final WorkDatailActivity activity;

	SignUpConfirmListener(WorkDatailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The job id is turned into a string because the form parameters hold only text.
		params.add(new BasicNameValuePair("parttime_id", "" + activity.jobId));
		params.add(new BasicNameValuePair("student_id", activity.studentId));
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/enroll_job",
				params, new ResponseCallback() {
					@Override
					public void onError(Exception ex) {
						activity.handler.sendEmptyMessage(107);
					}

					@Override
					public void onResponse(String text) {
						String[] results = { "报名失败", "报名成功", "取消报名30分钟后才可再次报名", "该兼职已满员" };
						int status = new JsonResponse(text).getStatus();
						// Statuses 0 to 3 pick their text directly. Any other value, for example
						// -1 or 5, falls back to the failure text at index 0.
						activity.handler.obtainMessage(5, results[status >= 0 && status <= 3 ? status : 0])
								.sendToTarget();
					}
				});
	}
}
