package com.soltavan.student.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.soltavan.student.http.HttpHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads an image (http URL or local file path) off the main thread, cached in memory. */
public class AvatarLoader {

	/** Receives the bitmap on the main thread; null when it could not be loaded. */
	public interface Callback {
		void onLoaded(Bitmap bitmap);
	}

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	public static void load(Context context, String url, ImageView view) {
		load(context, url, new ImageViewCallback(view));
	}

	public static void load(Context context, final String url, final Callback callback) {
		Bitmap cached = url == null ? null : CACHE.get(url);
		if (cached != null || url == null || url.equals("")) {
			callback.onLoaded(cached);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					if (url.startsWith("http")) {
						byte[] data = HttpHelper.getBytes(url);
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					} else {
						bitmap = BitmapFactory.decodeFile(url);
					}
				} catch (Exception e) {
					bitmap = null;
				}
				if (bitmap != null) {
					CACHE.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(result);
					}
				});
			}
		});
	}

	/** Forgets a cached image, e.g. after the avatar behind a URL or file changed. */
	public static void evict(String url) {
		CACHE.remove(url);
	}
}
