/*
 * The job name, wage and work time come from the starting intent and are only displayed. Submit
 * posts the whole-star rating with the comment and the student, job and company ids, and the
 * screen closes only when the server accepts it.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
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
 * 评价已完成的兼职
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
	private RatingBar ratingBar;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.evaluation_tvName)).setText(intent.getStringExtra("parttime_name"));
		((TextView) findViewById(R.id.evaluation_tvWage)).setText(intent.getStringExtra("wage"));
		((TextView) findViewById(R.id.evaluation_tvWorkTime)).setText(intent.getStringExtra("work_time"));
		ratingBar = (RatingBar) findViewById(R.id.evaluation_rbStars);
		contentEdit = (EditText) findViewById(R.id.evaluation_etContent);
		findViewById(R.id.evaluation_rlytBack).setOnClickListener(this);
		findViewById(R.id.evaluation_btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and submit are registered, so any other click here is submit.
		if (v.getId() == R.id.evaluation_rlytBack) {
			finish();
			return;
		}
		// The rating is truncated to whole stars, so 3.5 becomes 3 and 0.5 becomes 0.
		int stars = (int) ratingBar.getRating();
		// Zero means no rating was given and blocks submission; the comment text may be empty.
		if (stars == 0) {
			Toast.makeText(this, "请先评分", Toast.LENGTH_SHORT).show();
			return;
		}
		// The ids come from the same intent that supplied the display texts; any missing id
		// becomes 0.
		Intent intent = getIntent();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", new UserSession(this).getStudentId()));
		params.add(new BasicNameValuePair("parttime_id", "" + intent.getIntExtra("parttime_id", 0)));
		params.add(new BasicNameValuePair("company_id", "" + intent.getIntExtra("company_id", 0)));
		params.add(new BasicNameValuePair("stars", "" + stars));
		params.add(new BasicNameValuePair("content", contentEdit.getText().toString().trim()));
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/evaluate", params,
				new ResponseCallback() {
					@Override
					public void onResult(String code, String body) {
						// Both code "0" and JSON status 1 are required; on failure the form stays
						// filled for another try.
						if (code.equals("0") && new JsonResponse(body).getStatus() == 1) {
							Toast.makeText(EvaluationActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(EvaluationActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
