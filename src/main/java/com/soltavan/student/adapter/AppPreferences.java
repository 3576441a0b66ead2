/*
 * Holds one shared handle to the app's private preferences file, named from the package name plus
 * "_preferences". Both fields stay null until init runs with a Context.
 */
package com.soltavan.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static final AppPreferences instance = new AppPreferences();
	
	public AppPreferences() {}
	
	public static AppPreferences getInstance() {
		return instance;
	}
	
	public void init(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
}
