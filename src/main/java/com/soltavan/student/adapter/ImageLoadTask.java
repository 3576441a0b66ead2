package com.soltavan.student.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one roast avatar, caches it in the adapter and rebinds the rows to show it. */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	private String url;
	final TucaoAdapter adapter;

	ImageLoadTask(TucaoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		HttpURLConnection connection = null;
		Bitmap bitmap = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			InputStream is = connection.getInputStream();
			bitmap = adapter.decodeBitmap(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (bitmap != null) {
			adapter.cacheBitmap(url, bitmap);
			if (adapter.isExternalStorageMounted()) {
				adapter.saveBitmap(adapter.getLocalImagePath(url), bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// getView takes cached avatars, so a rebind shows the new one framed.
		if (bitmap != null && adapter.listView.findViewWithTag(url) != null) {
			adapter.notifyDataSetChanged();
		}
		adapter.loadTasks.remove(this);
	}

}
