/*
 * Acts both as the suggestion dialog's button listener and as the callback for the request it
 * sends. A positive click with non-empty trimmed text posts it with the session's student id and
 * passes this object as the callback. The response shows a success or failure toast depending on
 * the status, and a request error shows a network toast.
 */
package com.soltavan.student.activities;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.JsonResponse;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SuggestionListener implements DialogInterface.OnClickListener, ResponseCallback {
	final MoreActivity activity;
	final EditText input;

	SuggestionListener(MoreActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Trimmed before the check, so input made only of spaces counts as empty.
		String content = input.getText().toString().trim();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Returns before dismiss, so on this path the method doesn't close the dialog itself.
			if (content.equals("")) {
				Toast.makeText(activity, "请输入您的建议", Toast.LENGTH_SHORT).show();
				return;
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("student_id", new UserSession(activity).getStudentId()));
			params.add(new BasicNameValuePair("content", content));
			HttpHelper.request("http://agent.campusjob.example/index.php/Home/Student/add_suggestion", params, this);
		}
		// Other buttons skip the request and only dismiss.
		dialog.dismiss();
	}

	@Override
	public void onResponse(String text) {
		Toast.makeText(activity, new JsonResponse(text).getStatus() == 1 ? "提交成功，感谢您的建议" : "提交失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Exception e) {
		Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
	}
}
