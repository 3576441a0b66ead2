/*
 * Searches part-time jobs by keyword within the city stored in the user session and lists the
 * results. search checks the keyword, builds the request and hands the answer to
 * SearchJobsCallback, which calls back into showJobs. The jobs list is shared with the adapter, so
 * it is updated in place and the adapter is then notified. Tapping a row opens the job detail
 * screen with that job's id.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.adapter.PartTimeAdapter;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索当前城市的兼职
 */
public class HomeSearchActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText keywordEdit;
	TextView emptyText;
	/**
	 * The adapter holds this same list object, so results are swapped in by clearing and refilling
	 * it rather than by assigning a new list.
	 */
	List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
	PartTimeAdapter adapter;

	private void search() {
		// Trimming makes input of only spaces count as empty, so it is rejected with a toast
		// before any request is sent.
		String keyword = keywordEdit.getText().toString().trim();
		if (keyword.equals("")) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		UserSession userSession = new UserSession(this);
		userSession.init();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("city", userSession.getCity()));
		// The keyword also goes to the callback, so the no-results message can quote what was
		// searched.
		HttpHelper.request("http://appservice.campusjobs.example/index.php/Home/Student/search_job", params,
				new SearchJobsCallback(this, keyword));
	}

	final void showJobs(List<PartTimeJob> found, String keyword) {
		jobs.clear();
		jobs.addAll(found);
		adapter.notifyDataSetChanged();
		// With no results the label quotes the keyword. For example, searching 家教 with nothing
		// found shows that word inside the message. With results, the label is cleared.
		emptyText.setText(found.isEmpty() ? "没有找到与“" + keyword + "”相关的兼职" : "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);
		keywordEdit = (EditText) findViewById(R.id.home_search_edt_keyword);
		emptyText = (TextView) findViewById(R.id.home_search_tv_empty);
		findViewById(R.id.home_search_tv_back).setOnClickListener(this);
		findViewById(R.id.home_search_tv_search).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.home_search_lv);
		adapter = new PartTimeAdapter(this, R.layout.show_part_time_item, jobs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_search_tv_search) {
			search();
		} else {
			// The only other view wired to this listener is the back button.
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WorkDatailActivity.class);
		// This list has no header row, so position indexes jobs directly.
		intent.putExtra("jianzhiid", jobs.get(position).getJob_id());
		startActivity(intent);
	}
}
