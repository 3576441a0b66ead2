/*
 * Shows a pull-to-refresh list of part-time jobs for one of four listing kinds, chosen by the
 * "part_time_type" intent extra. The user can narrow the list with one of four filter tabs:
 * classification, time, district and payment. Tapping a tab rebuilds that tab's option list and
 * opens a FilterDialog. The dialog's callback records the tab in searchType and the picked options
 * in selectedTypes, clears the list and requests from offset 0 again. loadJobs turns those fields,
 * plus the user's city or coordinates, into form parameters. resultCallback parses each reply into
 * PartTimeJob objects appended to the shared jobs list that the adapter displays.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltavan.student.adapter.PartTimeAdapter;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.City;
import com.soltavan.student.model.District;
import com.soltavan.student.model.FilterItem;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.service.ProvinceXmlHandler;
import com.soltavan.student.util.MessageCenter;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.view.FilterDialog;
import com.soltavan.student.view.LoadingView;
import com.soltavan.student.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTypeActivity extends BaseActivity 
							  implements View.OnClickListener{

	/**
	 * Titles indexed by partTimeType; index 3 is the nearby listing, which also makes loadJobs
	 * send coordinates and makes initViews hide the top bar and the district tab.
	 */
	private List<String> tabTitles = new ArrayList<String>();
	
	private RelativeLayout topBarLayout;
	private RelativeLayout backLayout;
	private TextView titleText;
	private RelativeLayout classificationLayout;
	private TextView classificationText;
	private RelativeLayout timeLayout;
	private TextView timeText;
	private RelativeLayout districtLayout;
	private TextView districtText;
	private RelativeLayout paymentLayout;
	private TextView paymentText;
	
	/**
	 * Option lists for the four filter dialogs, rebuilt with every flag false each time their tab
	 * is tapped.
	 */
	private List<FilterItem> classificationItems;
	private List<FilterItem> timeItems;
	private List<FilterItem> districtItems;
	private List<FilterItem> paymentItems;
	
	LoadingView loadingView;
	/**
	 * Listing kind from the intent, default 0; it is sent to the server as show_type after adding
	 * one, so 0..3 become 1..4.
	 */
	int partTimeType;
	/**
	 * Backing list handed to the adapter; callers change it in place and then call
	 * notifyDataSetChanged so the list view redraws.
	 */
	List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
	PullToRefreshListView listView;
	PartTimeAdapter adapter;
	
	/**
	 * Options picked in the most recent dialog; each dialog callback replaces the whole list, so
	 * it holds the picks of one tab only.
	 */
	List<String> selectedTypes = new ArrayList<String>();
	
	int sortMode = 0;
	/**
	 * Tab index plus one (1..4), which selects the single filter parameter loadJobs adds; it
	 * starts at 1, so the first load sends the classification parameter with no options joined.
	 */
	int searchType = 1;
	
	/**
	 * type is the tab index 0..3; each case refills that tab's options, hands them to FilterDialog
	 * through the static setItems before show(), and opens a dialog whose listener relabels that
	 * tab and reloads the jobs.
	 */
	private void showFilterDialog(final int type){
        switch (type) {
        case 0:
        	loadClassificationItems();	//初始化类型数组
        	FilterDialog.setItems(classificationItems);
        	FilterDialog classificationDialog = new FilterDialog(HomeTypeActivity.this, type, 
        			new FilterDialog.OnSelectedChangeListener() {
						
						@Override
						public void onSelectedChange(int tab, List<String> selectedItems) {
							//更新按钮选项，再按已选条件重新加载兼职列表
							searchType = type + 1;
							selectedTypes = selectedItems;
							classificationLayout.setBackgroundColor(Color.WHITE);
							classificationText.setTextColor(Color.parseColor("#8cc0e5"));
							// Label rule: no picks gives the tab's "all" text, one pick shows that
							// option itself (the join of a one-item list has no comma), several
							// show the count, e.g. three picks give "3项".
							if(0 == selectedItems.size()){
								classificationText.setText("全部分类");
							}else if(1 == selectedItems.size()){
								classificationText.setText(getSelectedTypeText());
							}else{
								classificationText.setText(selectedItems.size() + "项");
							}
							// Clearing and notifying before the request removes rows of the
							// previous filter at once, and the reply is then appended to an empty
							// list.
							jobs.clear();
							adapter.notifyDataSetChanged();
							loadJobs(0, selectedTypes);
						}
					});
        	classificationDialog.show();
			break;
		case 1:
			loadTimeItems();
			FilterDialog timeDialog = new FilterDialog(HomeTypeActivity.this, type, 
					new FilterDialog.OnSelectedChangeListener() {
						
						@Override
						   public void onSelectedChange(int tab, List<String> selectedItems) {
								//更新按钮选项，再按已选条件重新加载兼职列表
								searchType = type + 1;
								selectedTypes = selectedItems;
								timeLayout.setBackgroundColor(Color.WHITE);
								timeText.setTextColor(Color.parseColor("#8cc0e5"));
								if(0 == selectedItems.size()){
									timeText.setText("全部时间");
								}else if(1 == selectedItems.size()){
									timeText.setText(getSelectedTypeText());
								}else{
									timeText.setText(selectedItems.size() + "项");
								}
								jobs.clear();
								adapter.notifyDataSetChanged();
								loadJobs(0, selectedTypes);
						   }
						});
			FilterDialog.setItems(timeItems);
			timeDialog.show();
			break;
		case 2:
			// If the user's city is not found in the asset, districtItems is not reassigned and
			// keeps its earlier value, which is null before any successful load.
			loadDistrictItems();
			FilterDialog districtDialog = new FilterDialog(HomeTypeActivity.this, type, 
					new FilterDialog.OnSelectedChangeListener() {
						@Override
						   public void onSelectedChange(int tab, List<String> selectedItems) {
							//更新按钮选项，再按已选条件重新加载兼职列表
							searchType = type + 1;
							selectedTypes = selectedItems;
							districtLayout.setBackgroundColor(Color.WHITE);
							districtText.setTextColor(Color.parseColor("#8cc0e5"));
							if(0 == selectedItems.size()){
								districtText.setText("全部地区");
							}else if(1 == selectedItems.size()){
								districtText.setText(getSelectedTypeText());
							}else{
								districtText.setText(selectedItems.size() + "项");
							}
							jobs.clear();
							adapter.notifyDataSetChanged();
							loadJobs(0, selectedTypes);
						   }
						});
			FilterDialog.setItems(districtItems);
			districtDialog.show();
			break;
		case 3:
			loadPaymentItems();
			FilterDialog paymentDialog = new FilterDialog(HomeTypeActivity.this, type, 
					new FilterDialog.OnSelectedChangeListener() {
						@Override
						   public void onSelectedChange(int tab, List<String> selectedItems) {
							//更新按钮选项，再按已选条件重新加载兼职列表
							searchType = type + 1;
							selectedTypes = selectedItems;
							paymentLayout.setBackgroundColor(Color.WHITE);
							paymentText.setTextColor(Color.parseColor("#8cc0e5"));
							if(0 == selectedItems.size()){
								paymentText.setText("全部薪资");
							}else if(1 == selectedItems.size()){
								paymentText.setText(getSelectedTypeText());
							}else{
								paymentText.setText(selectedItems.size() + "项");
							}
							jobs.clear();
							adapter.notifyDataSetChanged();
							loadJobs(0, selectedTypes);
						   }
						});
			FilterDialog.setItems(paymentItems);
			paymentDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * startNum is the number of rows already shown, used by the server as the offset; the reply
	 * arrives later in resultCallback, which appends to jobs. The filter value is read from
	 * selectedTypes through getSelectedTypeText.
	 */
	private void loadJobs(int startNum, List<String> filterTypes){
		// A new session object is created and init() called on each request, so the city and
		// coordinates are read afresh every time.
		UserSession userSession = new UserSession(HomeTypeActivity.this);
		userSession.init();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>(); 
		paramsList.add(new BasicNameValuePair("show_type", String.valueOf(partTimeType+1)));
		paramsList.add(new BasicNameValuePair("search_type", String.valueOf(searchType)));
		paramsList.add(new BasicNameValuePair("start_num", String.valueOf(startNum)));
		// Example: partTimeType 3 sends lng and lat instead of city; every other kind sends only
		// the city.
		if(3 != partTimeType){
			paramsList.add(new BasicNameValuePair("city", userSession.getCity()));
		}else{
			//附近的兼职
			Log.e("获取到的经度纬度：", userSession.getLatitude() + " " + userSession.getLongitude());
			paramsList.add(new BasicNameValuePair("lng", String.valueOf(userSession.getLongitude())));
			paramsList.add(new BasicNameValuePair("lat", String.valueOf(userSession.getLatitude())));
		}
		// Exactly one filter parameter is added. For example, the payment tab with 月结 and 日结
		// picked gives searchType 4 and settlement_method "月结,日结".
		if(1 == searchType){ //类型
			paramsList.add(new BasicNameValuePair("type", getSelectedTypeText()));
		}else if(2 == searchType){ //时间
			paramsList.add(new BasicNameValuePair("time_lable", getSelectedTypeText()));
		}else if(3 == searchType){ //地区
			paramsList.add(new BasicNameValuePair("area", getSelectedTypeText()));
		}else if(4 == searchType){ //薪资
			paramsList.add(new BasicNameValuePair("settlement_method", getSelectedTypeText()));
		}
		Log.e("HomeTypeActivity", "参数：" + paramsList.toString());
		HttpHelper.request("http://appservice.campusjobs.example/index.php/Home/Student/job_list", paramsList, resultCallback);
	}
	
	/**
	 * responseCode "0" means a reply body arrived and "1" a network failure. Both the loading view
	 * and the refresh spinner are stopped first, so every outcome ends the spinner. A reply that
	 * is not valid JSON, or lacks a key, is only logged.
	 */
	ResponseCallback resultCallback = new ResponseCallback() {
		
		@Override
		public void onResult(String responseCode, String respondStr) {
			loadingView.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if(responseCode.equals("0")){
				JSONObject json;
				try {
					json = new JSONObject(respondStr);				
					// Server status: -1 failure, 0 no data, 1 rows in "data", 99 the account is
					// logged in elsewhere; any other value does nothing.
					switch (json.getInt("status")) {
					case -1:
						Toast.makeText(HomeTypeActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						Toast.makeText(HomeTypeActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// Rows are always appended, never replacing jobs; callers clear the list
						// before a load from offset 0. An empty array, as after pulling up past
						// the last row, only shows the "no more data" toast.
						JSONArray jsonArray = json.getJSONArray("data");
						if(jsonArray.length() == 0){
							Toast.makeText(HomeTypeActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							PartTimeJob job = new PartTimeJob();
							job.setId(jo.getInt("id"));
							job.setPub_time(jo.getString("pub_time"));
							job.setViews(jo.getInt("views"));
							job.setCp_id(jo.getInt("cp_id"));
							job.setCp_name(jo.getString("cp_name"));
							job.setCp_logo(jo.getString("cp_logo"));
							job.setJob_id(jo.getInt("job_id"));
							job.setTitle(jo.getString("title"));
							job.setPosition_tag(jo.getString("position_tag"));
							job.setCity(jo.getString("city"));
							job.setArea(jo.getString("area"));
							job.setPre_salary(jo.getString("pre_salary"));
							job.setSalary_scale(jo.getInt("salary_scale"));
							job.setSettlement_method(jo.getString("settlement_method"));
							// recommend is 1 for true; any other number becomes false.
							job.setRecommend(jo.getInt("recommend")==1?true:false);
							job.setApply_status(jo.getInt("apply_status"));
							job.setJob_status(jo.getInt("job_status"));
							jobs.add(job);
						}
						adapter.notifyDataSetChanged();
						break;
					case 99:
						Toast.makeText(HomeTypeActivity.this, "你的账号已在别处登录", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(responseCode.equals("1")){
				Toast.makeText(HomeTypeActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Must run after partTimeType is read, since the title is tabTitles.get(partTimeType); a value
	 * outside 0..3 throws IndexOutOfBoundsException.
	 */
	private void initViews(){
		tabTitles.add("推荐兼职");
		tabTitles.add("认证兼职");
		tabTitles.add("倒计时");
		tabTitles.add("附近");
		loadingView = (LoadingView) findViewById(R.id.home_type_ll);
		topBarLayout = (RelativeLayout) findViewById(R.id.home_type_rel_topbar);
		backLayout = (RelativeLayout) findViewById(R.id.home_type_rel_back);
		titleText = (TextView) findViewById(R.id.home_type_tv_title);
		classificationLayout = (RelativeLayout) findViewById(R.id.home_type_rel_classification);
		classificationText = (TextView) findViewById(R.id.home_type_tv_classification);
		paymentLayout = (RelativeLayout) findViewById(R.id.home_type_rel_payment);
		paymentText = (TextView) findViewById(R.id.home_type_tv_payment);
		timeLayout = (RelativeLayout) findViewById(R.id.home_type_rel_time);
		timeText = (TextView) findViewById(R.id.home_type_tv_time);
		districtLayout = (RelativeLayout) findViewById(R.id.home_type_rel_district);
		districtText = (TextView) findViewById(R.id.home_type_tv_district);
		
		// The loading view stays visible until the first resultCallback hides it.
		loadingView.setVisibility(View.VISIBLE);
		titleText.setText(tabTitles.get(partTimeType));
		
		backLayout.setOnClickListener(this);
		classificationLayout.setOnClickListener(this);
		paymentLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		districtLayout.setOnClickListener(this);
		
		//附近的兼职不显示顶栏和地区筛选
		if(3 == partTimeType){
			topBarLayout.setVisibility(View.GONE);
			districtLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Must run before the first loadJobs, because resultCallback uses both listView and adapter.
	 */
	private void initJobList(){
		listView = (PullToRefreshListView) findViewById(R.id.home_type_lv);
		adapter = new PartTimeAdapter(this, R.layout.show_part_time_item, jobs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeTypeActivity.this, WorkDatailActivity.class);
				// The code treats position 1 as jobs index 0, so row n of jobs is looked up at
				// position n+1.
				intent.putExtra("jianzhiid", jobs.get(position-1).getJob_id());
				startActivity(intent);
			}
		});
		//下拉刷新与加载更多
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				jobs.clear();
				adapter.notifyDataSetChanged();
				loadJobs(0, selectedTypes);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset is the current row count, e.g. 20 rows shown gives start_num 20, so
				// the next page is appended after them.
				loadJobs(jobs.size(), selectedTypes);
			}
		});
		
	}
	
	/**
	 * A fixed list of eighteen options, recreated unchecked every time the classification tab is
	 * opened.
	 */
	private void loadClassificationItems(){
		classificationItems = new ArrayList<FilterItem>();
		classificationItems.add(new FilterItem("促销", false));
		classificationItems.add(new FilterItem("导游", false));
		classificationItems.add(new FilterItem("模特", false));
		classificationItems.add(new FilterItem("礼仪", false));
		classificationItems.add(new FilterItem("传单派发", false));
		classificationItems.add(new FilterItem("家教", false));
		classificationItems.add(new FilterItem("主持", false));
		classificationItems.add(new FilterItem("钟点工", false));
		classificationItems.add(new FilterItem("实习生", false));
		classificationItems.add(new FilterItem("翻译", false));
		classificationItems.add(new FilterItem("导购", false));
		classificationItems.add(new FilterItem("督导", false));
		classificationItems.add(new FilterItem("客服", false));
		classificationItems.add(new FilterItem("安保", false));
		classificationItems.add(new FilterItem("服务员", false));
		classificationItems.add(new FilterItem("文员", false));
		classificationItems.add(new FilterItem("演出", false));
		classificationItems.add(new FilterItem("其他", false));
	}

	private void loadTimeItems(){
		timeItems = new ArrayList<FilterItem>();
        timeItems.add(new FilterItem("长期兼职", false));
        timeItems.add(new FilterItem("短期兼职", false));
        timeItems.add(new FilterItem("周末兼职", false));
        timeItems.add(new FilterItem("暑假工", false));
        timeItems.add(new FilterItem("其他", false));
	}
	
	/**
	 * Parses the province_data.xml asset with SAX, finds the user's city and builds one unchecked
	 * option per district of that city. Any exception, such as a missing asset or a parse error,
	 * is only printed, and districtItems is then left as it was.
	 */
	private void loadDistrictItems(){
		UserSession userSession = new UserSession(this);
		userSession.init();
		//直接从xml中加载出地区列表 使用districtItems保存
		AssetManager assetManager = getAssets();
		try {
			InputStream inputStream = assetManager.open("province_data.xml");
			SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();	
			ProvinceXmlHandler provinceXmlHandler = new ProvinceXmlHandler();
			saxParser.parse(inputStream, provinceXmlHandler);
			inputStream.close();
			
			//获取解析结果，判断出所在的城市，然后显示该城市下包含的地区
			City thisCity = provinceXmlHandler.findCity(userSession.getCity());		
			if(null != thisCity){
				districtItems = new ArrayList<FilterItem>();
				for (District dis: thisCity.getDistricts()){
					districtItems.add(new FilterItem(dis.getName(), false));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadPaymentItems(){
		paymentItems = new ArrayList<FilterItem>();
        paymentItems.add(new FilterItem("月结", false));
        paymentItems.add(new FilterItem("周结", false));
        paymentItems.add(new FilterItem("日结", false));
        paymentItems.add(new FilterItem("小时结", false));
        paymentItems.add(new FilterItem("其他", false));
	}
	
	/**
	 * 高亮显示选中的筛选标签，其余标签恢复为白底
	 * @param tab
	 */
	final void highlightTab(int tab){
		// A tab outside 0..3 changes nothing. Each case paints the chosen tab in the #8cc0e5
		// accent with white text, and resets the other three to white with accent text, the same
		// pair the dialog callbacks apply.
		switch (tab) { 
			case 0:
				classificationLayout.setBackgroundColor(Color.parseColor("#8cc0e5"));
				classificationText.setTextColor(Color.WHITE);
				classificationText.setBackgroundColor(Color.parseColor("#8cc0e5"));
					timeLayout.setBackgroundColor(Color.WHITE);
					timeText.setTextColor(Color.parseColor("#8cc0e5"));
					timeText.setBackgroundColor(Color.WHITE);
					districtLayout.setBackgroundColor(Color.WHITE);
					districtText.setTextColor(Color.parseColor("#8cc0e5"));
					districtText.setBackgroundColor(Color.WHITE);
					paymentLayout.setBackgroundColor(Color.WHITE);
					paymentText.setTextColor(Color.parseColor("#8cc0e5"));
					paymentText.setBackgroundColor(Color.WHITE);
				break;
			case 1:
				timeLayout.setBackgroundColor(Color.parseColor("#8cc0e5"));
				timeText.setTextColor(Color.WHITE);
				timeText.setBackgroundColor(Color.parseColor("#8cc0e5"));
					classificationLayout.setBackgroundColor(Color.WHITE);
					classificationText.setTextColor(Color.parseColor("#8cc0e5"));
					classificationText.setBackgroundColor(Color.WHITE);
					districtLayout.setBackgroundColor(Color.WHITE);
					districtText.setTextColor(Color.parseColor("#8cc0e5"));
					districtText.setBackgroundColor(Color.WHITE);
					paymentLayout.setBackgroundColor(Color.WHITE);
					paymentText.setTextColor(Color.parseColor("#8cc0e5"));
					paymentText.setBackgroundColor(Color.WHITE);
				break;
			case 2:
				districtLayout.setBackgroundColor(Color.parseColor("#8cc0e5"));
				districtText.setTextColor(Color.WHITE);
				districtText.setBackgroundColor(Color.parseColor("#8cc0e5"));
					timeLayout.setBackgroundColor(Color.WHITE);
					timeText.setTextColor(Color.parseColor("#8cc0e5"));
					timeText.setBackgroundColor(Color.WHITE);
					classificationLayout.setBackgroundColor(Color.WHITE);
					classificationText.setTextColor(Color.parseColor("#8cc0e5"));
					classificationText.setBackgroundColor(Color.WHITE);
					paymentLayout.setBackgroundColor(Color.WHITE);
					paymentText.setTextColor(Color.parseColor("#8cc0e5"));
					paymentText.setBackgroundColor(Color.WHITE);
				break;
			case 3:
				paymentLayout.setBackgroundColor(Color.parseColor("#8cc0e5"));
				paymentText.setTextColor(Color.WHITE);
				paymentText.setBackgroundColor(Color.parseColor("#8cc0e5"));
					timeLayout.setBackgroundColor(Color.WHITE);
					timeText.setTextColor(Color.parseColor("#8cc0e5"));
					timeText.setBackgroundColor(Color.WHITE);
					classificationLayout.setBackgroundColor(Color.WHITE);
					classificationText.setTextColor(Color.parseColor("#8cc0e5"));
					classificationText.setBackgroundColor(Color.WHITE);
					districtLayout.setBackgroundColor(Color.WHITE);
					districtText.setTextColor(Color.parseColor("#8cc0e5"));
					districtText.setBackgroundColor(Color.WHITE);
				break;
		}
	}
	
	//把已选条件用逗号拼接起来
	private String getSelectedTypeText(){
		// Joins with commas and cuts at the last comma, which is always the one appended after the
		// final item. Example: ["促销","家教"] becomes "促销,家教," and then "促销,家教". An empty list gives
		// an empty result.
		String types = "";
		if(0 == selectedTypes.size()){
			types = "";
		}else{
			for (int i = 0; i < selectedTypes.size(); i++) {
				types += selectedTypes.get(i) + ",";
			}	
			if(types.length() > 0){
				types = types.substring(0, types.lastIndexOf(","));	
				Log.e("HomeTypeActivity", "selected type = " + types);
			}
		}	
		return types;
	}
	
	/**
	 * Registered with MessageCenter in onCreate; any message only redraws the list from the
	 * current jobs.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			//收到消息后刷新列表显示
			adapter.notifyDataSetChanged();
		};
	};
	
	/**
	 * Order matters: the layout first, then partTimeType (needed by initViews), then the views,
	 * then the list and adapter (needed by resultCallback), and only then the first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_type);
		partTimeType = getIntent().getIntExtra("part_time_type", 0);
		Log.e("HomeTypeActivity", "parttime type = " + partTimeType);
		initViews();
		initJobList();
		loadJobs(0, selectedTypes);
		MessageCenter.addHandler(handler);
		MainActivity.refreshPages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_type_rel_back:
				this.finish();
				break;
			case R.id.home_type_rel_classification:
				showFilterDialog(0);
				break;
			case R.id.home_type_rel_payment:
				showFilterDialog(3);
				break;
			case R.id.home_type_rel_time:
				showFilterDialog(1);
				break;
			case R.id.home_type_rel_district:
				showFilterDialog(2);
				break;
		}
	}

}
