/*
 * Lists the part-time jobs published by one company, whose id comes from the "company_id" intent
 * extra. onCreate wires up the list, its row clicks and the back button, then requests the
 * company's jobs once. The anonymous callback appends the parsed jobs to the shared list and
 * notifies the adapter. Tapping a row opens the job detail screen with that job's id.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltavan.student.R;
import com.soltavan.student.adapter.PartTimeAdapter;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.PartTimeJob;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司发布过的兼职
 */
public class PublishedJobs extends BaseActivity {
	/**
	 * Shared by reference with both the adapter and the response callback, so it is filled in
	 * place.
	 */
	List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
	PartTimeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_jobs);
		ListView listView = (ListView) findViewById(R.id.publishedJobs_lv);
		adapter = new PartTimeAdapter(this, R.layout.show_part_time_item, jobs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PublishedJobs.this, WorkDatailActivity.class);
				// There is no header row here, so position is the index into jobs.
				intent.putExtra("jianzhiid", jobs.get(position).getJob_id());
				startActivity(intent);
			}
		});
		findViewById(R.id.publishedJobs_rlytBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A missing extra sends "0" as the company id; the int becomes text by string
		// concatenation.
		params.add(new BasicNameValuePair("company_id", "" + getIntent().getIntExtra("company_id", 0)));
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/company_jobs", params,
				new ResponseCallback() {
					@Override
					public void onResponse(String body) {
						try {
							JSONArray data = new JSONObject(body).getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								jobs.add(PartTimeJob.fromJson(data.getJSONObject(i)));
							}
						} catch (JSONException e) {
							// On a parse error, jobs added before the bad entry are removed, so
							// the list shows nothing rather than a partial result.
							jobs.clear();
						}
						// Runs on both the success and error paths, so the list redraws either
						// way.
						adapter.notifyDataSetChanged();
					}
				});
	}
}
