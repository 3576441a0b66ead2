// Stand-in for the Baidu map SDK's own-location layer settings: mode, direction flag and icon.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	final LocationMode mode;
	final BitmapDescriptor icon;

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
		this.mode = mode;
		this.icon = icon;
	}
}
