/*
 * Receives a loaded bitmap and sets a px-by-px copy on the view, but only while the view's tag
 * still holds the URL that was requested.
 */
package com.soltavan.student.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.soltavan.student.service.AvatarLoader;

class ScaledImageCallback implements AvatarLoader.Callback {
	private final ImageView view;
	private final String url;
	private final int px;

	ScaledImageCallback(ImageView view, String url, int px) {
		this.view = view;
		this.url = url;
		this.px = px;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		// A recycled row may show another image by now.
		if (bitmap != null && url.equals(view.getTag())) {
			// Scaling to px by px ignores the aspect ratio, so a non-square image is stretched to
			// fill the square.
			view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, px, px, true));
		}
	}
}
