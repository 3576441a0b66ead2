// Stand-in for the Baidu map SDK's map controller: keeps the markers, the camera and the own-location layer; MapView draws them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private final MapView view;
	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	LatLng target;
	float zoom = 12;
	boolean myLocationEnabled;
	MyLocationData myLocation;
	MyLocationConfiguration myLocationConfiguration;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Returns nothing here, while the SDK's addOverlay returns the Overlay it creates.
	 */
	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
		view.invalidate();
	}

	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	public List<MarkerOptions> getOverlays() {
		return new ArrayList<MarkerOptions>(overlays);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom > 0) {
			zoom = update.zoom;
		}
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public MyLocationData getLocationData() {
		return myLocationEnabled ? myLocation : null;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		view.invalidate();
	}
}
