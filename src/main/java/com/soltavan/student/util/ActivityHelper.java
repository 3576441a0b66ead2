package com.soltavan.student.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The registry of open screens, so that they can all be closed at once. */
public class ActivityHelper {
	private static final Set<Activity> ACTIVITIES = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static synchronized void addActivity(Activity activity) {
		ACTIVITIES.add(activity);
	}

	public static synchronized void finishAll() {
		for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		ACTIVITIES.clear();
	}
}
