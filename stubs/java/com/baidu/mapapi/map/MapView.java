// Stand-in for the Baidu map SDK's map view: a plain View that draws the map's markers and own location around its centre (no tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint();
	private boolean resumed;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
		invalidate();
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map.target == null || !resumed) {
			return;
		}
		for (MarkerOptions marker : map.getOverlays()) {
			draw(canvas, marker.getPosition(), marker.getIcon());
		}
		if (map.getLocationData() != null) {
			MyLocationData at = map.getLocationData();
			draw(canvas, new LatLng(at.latitude, at.longitude),
					map.myLocationConfiguration == null ? null : map.myLocationConfiguration.icon);
		}
	}

	private void draw(Canvas canvas, LatLng at, BitmapDescriptor icon) {
		// Places points on a flat linear scale of 256·2^zoom pixels per 360 degrees on both axes,
		// without the Mercator stretch in latitude that the SDK map uses.
		double pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360;
		float x = (float) (getWidth() / 2 + (at.longitude - map.target.longitude) * pixelsPerDegree);
		float y = (float) (getHeight() / 2 - (at.latitude - map.target.latitude) * pixelsPerDegree);
		Bitmap bitmap = icon == null ? null : icon.getBitmap();
		if (bitmap == null) {
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, 8, paint);
		} else {
			canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
		}
	}
}
