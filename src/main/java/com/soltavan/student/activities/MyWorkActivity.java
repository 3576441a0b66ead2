/*
 * Shows one category of the student's part-time jobs in a pull-to-refresh list, picked by the
 * "work_type" extra: 0 enrolled, 1 working, 2 finished. onCreate shows the loading view and starts
 * the request first, then binds the title, back button and list. The jobs list is handed to
 * PartTimeAdapter as its data, and the callback and listeners receive this activity. When a child
 * screen returns result 100, the list is emptied and fetched again for the same type.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltavan.student.adapter.PartTimeAdapter;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.view.LoadingView;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyWorkActivity extends BaseActivity {
	
	private RelativeLayout backLayout;
	private TextView titleView;
	
	/**
	 * Read once in onCreate. It picks the endpoint, title and empty-list text, and any value
	 * outside 0–2 matches none of them.
	 */
	int workType;
	PullToRefreshListView listView;
	TextView emptyView;
	PartTimeAdapter adapter;
	LoadingView loadingView;
	
	/**
	 * Passed to the adapter in setupList, and onActivityResult clears this same instance before
	 * reloading.
	 */
	List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
	
	Handler handler = new MyWorkHandler(this);
	
	/**
	 * Picks the endpoint from type; any other type leaves uri as the empty string. Only the
	 * student id is sent, and the reply goes to JobListCallback, which is told the type.
	 */
	void loadJobs(int type) {
		final UserSession session = new UserSession(this);
		// Stored login state must be loaded before getStudentId so the id comes from it.
		session.loadLoginState();
		String uri = "";
		if (type == 0) {
			uri = "http://api.jobsite.example/index.php/Home/Student/enrolled_job";
		} else if (type == 1) {
			uri = "http://api.jobsite.example/index.php/Home/Student/job_working";
		} else if (type == 2) {
			uri = "http://api.jobsite.example/index.php/Home/Student/enrolled_finished_job";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", session.getStudentId()));
		HttpHelper.request(uri, params, new JobListCallback(this, type));
	}

	private void bindViews() {
		emptyView = (TextView) findViewById(R.id.my_work_tvEmpty);
		backLayout = (RelativeLayout) findViewById(R.id.my_work_rel_back);
		titleView = (TextView) findViewById(R.id.my_work_tvTitle);
		
		// For any other workType the title keeps whatever the layout sets.
		if (workType == 0) {
			titleView.setText("已报名的兼职");
		} else if (workType == 1) {
			titleView.setText("正在工作的兼职");
		} else if (workType == 2) {
			titleView.setText("已完成的兼职");
		}
		
		backLayout.setOnClickListener(new MyWorkBackListener(this));
	}
	
	private void setupList()
	{
		listView = (PullToRefreshListView) findViewById(R.id.my_work_listview);
		// Relies on bindViews having run first, so emptyView is already found and not null.
		listView.setEmptyView(emptyView);
		adapter = new PartTimeAdapter
		(
			this,
			R.layout.show_part_time_item,
			jobs
		);
		if (workType == 3) {
			adapter.setShowSettled(true);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JobItemClickListener(this));
        // Mode.BOTH turns on both pull-down and pull-up, and both gestures report to
        // JobRefreshListener.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new JobRefreshListener(this));
	}
	
	/**
	 * Sets the message only when jobs is empty; showing or hiding the view is left to the list's
	 * empty view.
	 */
	final void updateEmptyText() {
		if (jobs.size() == 0) {
			if (workType == 0) {
				emptyView.setText("你还没有报名任何兼职");
			} else if (workType == 1) {
				emptyView.setText("你还没有正在工作的兼职");
			} else if (workType == 2) {
				emptyView.setText("你还没有已完成的兼职");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);
		
		Intent intent = getIntent();
		// Defaults to 0, the enrolled list, when the extra is absent.
		workType = intent.getIntExtra("work_type", 0);
		
		loadingView = (LoadingView) findViewById(R.id.my_work_lv);
		loadingView.setVisibility(View.VISIBLE);
		loadJobs(workType);
		
		bindViews();
		setupList();
	}
	
	@Override
	public void onActivityResult
	(
		int requestCode,
		int resultCode,
		Intent data
	) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing before reloading keeps the new results from being appended to the old rows.
		if (resultCode == 100) {
			jobs.clear();
			loadJobs(workType);
		}
	}

}
