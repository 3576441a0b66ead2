/*
 * An LRU bitmap cache whose capacity is counted in bytes, because sizeOf returns each bitmap's
 * byte count instead of one per entry.
 */
package com.soltavan.student.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {

	final StudentAdapter adapter;
	
	BitmapCache(StudentAdapter adapter, int maxSize) {
		super(maxSize);
		this.adapter = adapter;
	}
		
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

}
