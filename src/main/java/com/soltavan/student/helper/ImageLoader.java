package com.soltavan.student.helper;

import android.content.Context;
import android.widget.ImageView;

import com.soltavan.student.service.AvatarLoader;

/** Shows a web image in an ImageView at a square size; the placeholder (0: none) shows meanwhile. */
public class ImageLoader {
	private final Context context;
	private final int placeholderId;

	public ImageLoader(Context context, int placeholderId) {
		this.context = context;
		this.placeholderId = placeholderId;
	}

	public void displayImage(String url, int px, ImageView view) {
		if (placeholderId != 0) {
			view.setImageResource(placeholderId);
		}
		view.setTag(url);
		AvatarLoader.load(context, url, new ScaledImageCallback(view, url, px));
	}
}
