/*
 * Eagerly created single instance, shared through getInstance.
 */
package com.soltavan.student.util;

/** App-wide settings, one instance. */
public class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();

	public static AppConfig getInstance() {
		return INSTANCE;
	}
}
