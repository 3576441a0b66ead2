// Stand-in for the Baidu geocoding service: looks the address up in a small gazetteer (the places of the stand-in server's jobs).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	/** place name (found anywhere in the address), latitude, longitude */
	private static final String[] GAZETTEER = {
			"春熙路,30.6572,104.0839", "天府广场,30.6636,104.0723", "环球中心,30.5774,104.0727",
			"茶店子,30.7032,104.0234", "建设路,30.6738,104.1095", "望江校区,30.6360,104.0900",
			"宽窄巷子,30.6694,104.0613", "太古里,30.6592,104.0894", "九里堤,30.7016,104.0597",
			"熊猫基地,30.7399,104.1525", "三里屯,39.9375,116.4619", "中关村,39.9890,116.3226" };
	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		LatLng found = null;
		for (String entry : GAZETTEER) {
			String[] f = entry.split(",");
			if (option.address != null && option.address.contains(f[0])) {
				found = new LatLng(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
