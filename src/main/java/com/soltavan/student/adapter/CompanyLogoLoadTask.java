/*
 * Loads one company logo off the main thread for its CompanyAdapter. doInBackground downloads and
 * decodes the URL, caches the bitmap, and saves it when external storage is mounted. onPostExecute
 * then sets the image on the row still tagged with that URL and removes the task from the
 * adapter's set.
 */
package com.soltavan.student.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CompanyLogoLoadTask extends AsyncTask<String, Void, Bitmap>{

	/**
	 * Set in doInBackground so that onPostExecute, running on the main thread, can look up the row
	 * tagged with the same URL.
	 */
	private String url;
	final CompanyAdapter adapter;
	
	CompanyLogoLoadTask(CompanyAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * 通过图片的URL地址下载到Bitmap对象
	 * @param imageURL 图片的URL地址
	 * @return 下载的Bitmap对象
	 */
	private Bitmap downloadBitmap(String imageURL) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageURL).openConnection();
			// Connecting is limited to 5 s and reading to 10 s. A timeout or any other exception
			// is printed, and null is returned.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			InputStream is = connection.getInputStream();
			return adapter.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;

	}
	
	/**
	 * 下载图片，并且保存到缓存中
	 * 如果有外置SD卡，就把图片保存到外置的SD卡中
	 * @param params 图片的URL
	 * @return 图片对象
	 */
	protected Bitmap loadAndCache(String... params) {
		// A null result skips both caching and saving, and it is passed on so that onPostExecute
		// leaves the row unchanged.
		url = params[0];
		Bitmap bitmap = downloadBitmap(params[0]);
		if(bitmap != null) {
			adapter.cacheBitmap(params[0], bitmap);
			if(adapter.isExternalStorageMounted()) {
				adapter.saveBitmap(adapter.getLocalImagePath(url), bitmap);
			}
		}
		return bitmap;
	}
	
	protected void onBitmapLoaded(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url);
		if(imageView != null && bitmap != null) {
			imageView.setImageDrawable(adapter.createAvatarDrawable(bitmap));
		}
		// Only tasks that reach onPostExecute leave the adapter's set here.
		adapter.loadTasks.remove(this);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadAndCache(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		this.onBitmapLoaded(result);
	}
}
