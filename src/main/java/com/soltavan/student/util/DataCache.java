/*
 * A process-wide map for passing objects between screens; entries stay until removed and are lost
 * with the process. getResume casts the "student_data" entry, so any other type stored under that
 * key makes it throw ClassCastException.
 */
package com.soltavan.student.util;

import com.soltavan.student.model.Resume;

import java.util.HashMap;
import java.util.Map;

/** In-memory hand-over of objects between screens, e.g. the resume under "student_data". */
public class DataCache {
	private static final DataCache INSTANCE = new DataCache();
	private final Map<String, Object> values = new HashMap<String, Object>();

	public static DataCache getInstance() {
		return INSTANCE;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Resume getResume() {
		return (Resume) values.get("student_data");
	}

	public void remove(String key) {
		values.remove(key);
	}
}
