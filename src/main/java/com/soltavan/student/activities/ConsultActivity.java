/*
 * Consultation form for one job: back closes the screen, and send checks the trimmed text and
 * posts it with the job and student ids. On failure the screen stays open with a toast, so the
 * same text can be sent again.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.JsonResponse;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 咨询界面：提交的问题显示在兼职的留言板上，成功后返回 100
 */
public class ConsultActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentEdit;
	private int jobId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult);
		// A missing extra gives job id 0.
		jobId = getIntent().getIntExtra("parttime_id", 0);
		contentEdit = (EditText) findViewById(R.id.consult_etContent);
		findViewById(R.id.consult_rlytBack).setOnClickListener(this);
		findViewById(R.id.consult_btnSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and send are registered, so any other click here is the send button.
		if (v.getId() == R.id.consult_rlytBack) {
			finish();
			return;
		}
		String content = contentEdit.getText().toString().trim();
		// Input made only of whitespace is rejected before any request is made.
		if (content.equals("")) {
			Toast.makeText(this, "请输入咨询内容", Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parttime_id", "" + jobId));
		params.add(new BasicNameValuePair("student_id", new UserSession(this).getStudentId()));
		params.add(new BasicNameValuePair("content", content));
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/consult", params,
				new ResponseCallback() {
					@Override
					public void onResult(String code, String body) {
						// Success needs transport code "0" and JSON status 1; otherwise the typed
						// text stays in the field.
						if (code.equals("0") && new JsonResponse(body).getStatus() == 1) {
							Toast.makeText(ConsultActivity.this, "咨询已提交", Toast.LENGTH_SHORT).show();
							// The result is set before finish so that the calling screen receives
							// it.
							setResult(100);
							finish();
						} else {
							Toast.makeText(ConsultActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
