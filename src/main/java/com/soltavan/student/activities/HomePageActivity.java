/*
 * Home screen with three category entries that all open the same type list screen, told apart by
 * an integer extra. On creation it also starts a location client once; its listener saves the
 * first fix and stops the client.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.LocationClient;
import com.soltavan.student.R;

/**
 * 首页：推荐兼职、认证兼职、倒计时三个分类；定位一次
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Left package-visible so HomeLocationListener can stop it after the first fix arrives.
	 */
	LocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		findViewById(R.id.home_page_recommend).setOnClickListener(this);
		findViewById(R.id.home_page_certified).setOnClickListener(this);
		findViewById(R.id.home_page_countdown).setOnClickListener(this);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new HomeLocationListener(this));
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping here as well covers the screen closing before any fix arrived.
		locationClient.stop();
	}

	@Override
	public void onClick(View v) {
		// The recommend entry, like any other view, keeps type 0. Certified sends 1 and countdown
		// sends 2.
		int partTimeType = 0;
		switch (v.getId()) {
			case R.id.home_page_certified:
				partTimeType = 1;
				break;
			case R.id.home_page_countdown:
				partTimeType = 2;
				break;
		}
		Intent intent = new Intent(this, HomeTypeActivity.class);
		intent.putExtra("part_time_type", partTimeType);
		startActivity(intent);
	}
}
