/*
 * Adapts AvatarLoader's callback to an ImageView; a null bitmap leaves the view's current image as
 * it is.
 */
package com.soltavan.student.service;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements AvatarLoader.Callback {
	private final ImageView view;

	ImageViewCallback(ImageView view) {
		this.view = view;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
