// Stand-in for the Baidu map SDK's marker image: a bitmap, or a drawable resource decoded when first drawn.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && SDKInitializer.getContext() != null) {
			bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId);
		}
		return bitmap;
	}
}
