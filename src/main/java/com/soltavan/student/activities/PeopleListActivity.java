/*
 * Lists talents for the city stored in the user's location data, in a pull-to-refresh list.
 * onCreate registers the activity with ActivityHelper, shows a LoadingDialog, wires the back
 * button, builds the list and then loads. loadTalents empties the shared talents list and requests
 * the city's talents, passing this activity to TalentListCallback.
 */
package com.soltavan.student.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltavan.student.adapter.TalentAdapter;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.Talent;
import com.soltavan.student.util.ActivityHelper;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.view.LoadingDialog;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PeopleListActivity extends Activity {
	
	PullToRefreshListView listView;
	private RelativeLayout backLayout;
	LoadingDialog loadingDialog;
	
	TalentAdapter adapter;
	/**
	 * Given to TalentAdapter as its data, and cleared in place by loadTalents.
	 */
	List<Talent> talents = new ArrayList<Talent>();
	
	Handler handler = new PeopleListHandler(this);
	
	private void setupList()
	{
		listView = (PullToRefreshListView) findViewById(R.id.id_darenbang_listview);
		
		adapter = new TalentAdapter(this, R.layout.activty_darenbang_item, talents);
		listView.setAdapter(adapter);
		// Pull-down and pull-up are both enabled, and both report to TalentRefreshListener.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new TalentRefreshListener(this));
	}
	
	/**
	 * Clearing first makes each load replace the previous results instead of adding to them.
	 */
	final void loadTalents() {
		talents.clear();
		UserSession session = new UserSession(this);
		// The location must be loaded before getCity so the request uses the stored city.
		session.loadLocation();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", session.getCity()));
		HttpHelper.request("http://api.jobsite.example/index.php/Home/Student/talent_list", params, new TalentListCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_list);
		ActivityHelper.addActivity(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		backLayout = (RelativeLayout)findViewById(R.id.people_list_rel_back);
		backLayout.setOnClickListener(new PeopleListBackListener(this));

		// The list and adapter are built before the first load starts.
		setupList();
		loadTalents();
	}
	
}
