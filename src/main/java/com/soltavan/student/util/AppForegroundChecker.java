package com.soltavan.student.util;

import android.app.ActivityManager;
import android.content.Context;

public class AppForegroundChecker {

	/** True unless this app's process is the foreground one. */
	public static boolean isInBackground(Context context) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(info);
		return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}
}
