/*
 * Lists the students signed up for one job. onCreate binds StudentAdapter to the students list,
 * wires the back view to finish, and requests the list for the job id taken from the launching
 * intent. The response callback fills that same list and refreshes the adapter.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soltavan.student.R;
import com.soltavan.student.adapter.StudentAdapter;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.ColleagueInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名某兼职的全部学生
 */
public class SignUpStudentListActivity extends BaseActivity {
	List<ColleagueInfo> students = new ArrayList<ColleagueInfo>();
	StudentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_student_list);
		ListView listView = (ListView) findViewById(R.id.signUpStudents_lv);
		adapter = new StudentAdapter(this, students, listView);
		listView.setAdapter(adapter);
		findViewById(R.id.signUpStudents_rlytBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A missing extra defaults to 0, and that 0 is still sent.
		params.add(new BasicNameValuePair("parttime_id", "" + getIntent().getIntExtra("parttime_id", 0)));
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/signup_students", params,
				new ResponseCallback() {
					@Override
					public void onResponse(String body) {
						// Rows are appended one by one, and any parse failure clears the list, so
						// a partly readable response shows no rows rather than some of them.
						try {
							JSONArray data = new JSONObject(body).getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								students.add(new ColleagueInfo(data.getJSONObject(i)));
							}
						} catch (JSONException e) {
							students.clear();
						}
						// Runs on both paths, so the list view always matches the list's final
						// contents.
						adapter.notifyDataSetChanged();
					}
				});
	}
}
