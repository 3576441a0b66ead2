// Stand-in for the Baidu map SDK's initializer: keeps the application context the map stand-ins load resources with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context applicationContext) {
		context = applicationContext;
	}

	public static Context getContext() {
		return context;
	}
}
