/*
 * Income list screen: it attaches an adapter over an empty list, then requests the session
 * student's income records, and the response goes to IncomeCallback. Until items are present, the
 * ListView shows its empty-view text.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soltavan.student.R;
import com.soltavan.student.adapter.IncomeAdapter;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.IncomeItem;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的收入
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-visible list wrapped by the adapter, so filling it and notifying the adapter updates
	 * the view.
	 */
	List<IncomeItem> incomes = new ArrayList<IncomeItem>();
	IncomeAdapter adapter;

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so any click closes the screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in);
		findViewById(R.id.check_in_rel_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.check_in_lv);
		listView.setEmptyView(findViewById(R.id.check_in_tv_empty));
		adapter = new IncomeAdapter(this, incomes);
		listView.setAdapter(adapter);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The only request parameter is the student id taken from UserSession.
		params.add(new BasicNameValuePair("student_id", new UserSession(this).getStudentId()));
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/income", params,
				new IncomeCallback(this));
	}
}
