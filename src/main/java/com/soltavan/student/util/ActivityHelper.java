package com.soltavan.student.util;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The one registry of the app's open screens. */
public class ActivityHelper {
	private static final Set<Activity> ACTIVITIES = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static synchronized void addActivity(Activity activity) {
		ACTIVITIES.add(activity);
	}
}
