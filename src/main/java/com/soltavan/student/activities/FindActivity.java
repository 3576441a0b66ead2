/*
 * Discover screen: back closes it and the talent entry opens PeopleListActivity. onCreate requests
 * the roast list once with no parameters and passes RoastListCallback to handle the response,
 * while TucaoAdapter wraps the roasts list.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.soltavan.student.R;
import com.soltavan.student.adapter.TucaoAdapter;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.Roast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 发现：达人榜入口与吐槽列表
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {

	List<Roast> roasts = new ArrayList<Roast>();
	TucaoAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_rel_back:
				finish();
				break;
			case R.id.find_llyt_talent:
				startActivity(new Intent(this, PeopleListActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		findViewById(R.id.find_rel_back).setOnClickListener(this);
		findViewById(R.id.find_llyt_talent).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.find_lv_tucao);
		// The Handler is created in onCreate on the main thread, so any work the adapter posts to
		// it runs on that thread.
		adapter = new TucaoAdapter(this, roasts, listView, new Handler());
		listView.setAdapter(adapter);
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/roast_list",
				new ArrayList<NameValuePair>(), new RoastListCallback(this));
	}
}
