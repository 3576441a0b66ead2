// Stand-in for the Baidu map SDK's coordinate: a latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Great-circle distance in metres. */
	public double distanceTo(LatLng other) {
		double r = Math.PI / 180, a = Math.sin((other.latitude - latitude) * r / 2),
				b = Math.sin((other.longitude - longitude) * r / 2);
		double h = a * a + Math.cos(latitude * r) * Math.cos(other.latitude * r) * b * b;
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
