/*
 * Shows the companies the logged-in student has collected. onCreateView builds the list with an
 * empty-state text and hands the adapter the same companies list this fragment later fills. It
 * then posts the student id. onResult runs on the main thread, replaces the list contents and
 * notifies the adapter. A tap opens the company page for that row's id.
 */
package com.soltavan.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.activities.CompanyInfoActivity;
import com.soltavan.student.adapter.CompanyAdapter;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.CompanyDetail;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的公司
 */
public class CompanyCollectionFragment extends Fragment implements ResponseCallback, AdapterView.OnItemClickListener {

	private List<CompanyDetail> companies = new ArrayList<CompanyDetail>();
	private CompanyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collection, container, false);
		ListView listView = (ListView) view.findViewById(R.id.collection_lv);
		TextView emptyView = (TextView) view.findViewById(R.id.collection_tv_empty);
		emptyView.setText("你还没有收藏公司");
		listView.setEmptyView(emptyView);
		adapter = new CompanyAdapter(getActivity(), listView, companies);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", new UserSession(getActivity()).getStudentId()));
		// Sent only after the adapter exists, so onResult can always notify it.
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/collected_companies", params, this);
		return view;
	}

	@Override
	public void onResult(String code, String body) {
		// The reply can arrive after the fragment has left its activity. Returning here avoids
		// using a null context for the adapter update or the toast.
		if (getActivity() == null) {
			return;
		}
		try {
			// On a network failure (code "1") the empty text fails to parse, and a reply without a
			// data array also throws. Both reach the catch and show the failure toast.
			JSONArray array = new JSONObject(code.equals("0") ? body : "").getJSONArray("data");
			// Cleared only after the array has been read, so a failed fetch leaves the previous
			// companies on screen.
			companies.clear();
			for (int i = 0; i < array.length(); i++) {
				companies.add(new CompanyDetail(array.getJSONObject(i)));
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			Toast.makeText(getActivity(), "获取收藏失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), CompanyInfoActivity.class);
		// position indexes companies directly, which holds because the list has no header rows.
		intent.putExtra("company_id", companies.get(position).getId());
		startActivity(intent);
	}
}
