/*
 * Takes one location fix, saves its latitude and longitude into the user session, then stops the
 * activity's location client so no further fixes are delivered.
 */
package com.soltavan.student.activities;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.soltavan.student.util.UserSession;

/**
 * 首页定位一次：经纬度存入UserSession，供附近的兼职使用
 */
class HomeLocationListener implements BDLocationListener {
	private final HomePageActivity activity;

	HomeLocationListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		new UserSession(activity).setLocation(location.getLatitude(), location.getLongitude());
		activity.locationClient.stop();
	}
}
