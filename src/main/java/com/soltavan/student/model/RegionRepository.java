/*
 * A process-wide singleton that keeps integer picker positions in the private "region" preferences
 * file. init must run first: until then getInt returns the given default and putInt does nothing.
 */
package com.soltavan.student.model;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers region picker positions (e.g. "PROVINCE") across dialogs. */
public class RegionRepository {
	private static final RegionRepository INSTANCE = new RegionRepository();
	private SharedPreferences prefs;

	public static RegionRepository getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Uses the application context, so the singleton keeps no reference to the activity passed
		// in.
		prefs = context.getApplicationContext().getSharedPreferences("region", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return prefs == null ? defValue : prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		if (prefs != null) {
			// commit writes synchronously, so the position is stored when this returns.
			prefs.edit().putInt(key, value).commit();
		}
	}
}
