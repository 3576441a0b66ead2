/*
 * Shows the part-time jobs pushed for the user's city and returns result code 120 to its caller on
 * back press. onCreate binds PushMsgAdapter to the pushJobs list. It then posts the city, and
 * PushMsgListCallback appends the parsed jobs to that same list and refreshes the adapter.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.soltavan.student.R;
import com.soltavan.student.adapter.PushMsgAdapter;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推送兼职列表；返回时结果为 120
 */
public class PushMsgListActivity extends BaseActivity {

	/**
	 * Shared with PushMsgListCallback, which appends to it; replacing the reference would leave
	 * the adapter reading the old list.
	 */
	List<PartTimeJob> pushJobs = new ArrayList<PartTimeJob>();
	PushMsgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_msg_list);
		adapter = new PushMsgAdapter(this, pushJobs);
		((ListView) findViewById(R.id.push_msg_list)).setAdapter(adapter);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", new UserSession(this).getCity()));
		HttpHelper.post("http://appservice.appsite.example/index.php/Home/Student/push_job",
				params, new PushMsgListCallback(this));
	}

	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives 120, the request code
		// PushPanelClickListener uses to start this screen.
		setResult(120);
		finish();
	}
}
