/*
 * Handles each location fix on the map screen. It stores the fix as the route start and moves the
 * my-location marker. It switches to following mode once, and starts at most one transit route
 * search as soon as a destination is known. The followLocation and routeRequested flags on the
 * activity make those two steps one-shot.
 */
package com.soltavan.student.activities;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 定位结果：显示自己的位置，得到目的地后搜索一次公交路线
 */
class MapLocationListener implements BDLocationListener {
	private final MapActivity activity;

	MapLocationListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes are dropped until the activity has a map.
		if (location == null || activity.baiduMap == null) {
			return;
		}
		activity.startLatitude = location.getLatitude();
		activity.startLongitude = location.getLongitude();
		activity.baiduMap.setMyLocationData(new MyLocationData.Builder()
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		// The flag is cleared before the configuration is applied, so this runs only on the first
		// fix after the flag was set.
		if (activity.followLocation) {
			activity.followLocation = false;
			activity.baiduMap.setMyLocationConfigeration(
					new MyLocationConfiguration(activity.locationMode, true, activity.locationIcon));
		}
		// While the destination is still null, each later fix repeats this check until one is set.
		if (!activity.routeRequested && activity.destination != null) {
			activity.routeRequested = true;
			activity.searchTransitRoute();
		}
	}
}
