// Stand-in for the Baidu location SDK (the GPS device): reports the position of system property baidu.location ("lat,lng"; default central Chengdu) on start, then every scan span (>= 1000 ms) until stopped.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient implements Runnable {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored here, whereas the SDK client uses it to reach the device's location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(this);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!started) {
			return;
		}
		String[] at = System.getProperty("baidu.location", "30.6598,104.0657").split(",");
		BDLocation location = new BDLocation(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		if (started && option.scanSpan >= 1000) {
			handler.postDelayed(this, option.scanSpan);
		}
	}
}
