// Stand-in for the Baidu route planning service: a transit route computed from the two points (walk, bus stops by distance, walk).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the Baidu SDK, which gets routes from its online route service, this stub ignores the
	 * city and works out at most one line from the straight distance between the two points.
	 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng from = option.from == null ? null : option.from.location;
		LatLng to = option.to == null ? null : option.to.location;
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			TransitRouteLine line = new TransitRouteLine();
			long metres = Math.round(from.distanceTo(to));
			if (metres < 1000) {
				line.getAllStep().add(new TransitRouteLine.TransitStep(new RouteNode(from), "步行" + metres + "米到达终点"));
			} else {
				line.getAllStep().add(new TransitRouteLine.TransitStep(new RouteNode(from), "步行" + metres / 10 + "米到公交站"));
				line.getAllStep().add(new TransitRouteLine.TransitStep(new RouteNode(along(from, to, 0.1)),
						"乘坐公交车，经过" + Math.max(1, Math.round(metres * 0.8 / 800)) + "站"));
				line.getAllStep().add(new TransitRouteLine.TransitStep(new RouteNode(along(from, to, 0.9)),
						"下车后步行" + metres / 10 + "米到达终点"));
			}
			result.getRouteLines().add(line);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	private static LatLng along(LatLng from, LatLng to, double part) {
		return new LatLng(from.latitude + (to.latitude - from.latitude) * part,
				from.longitude + (to.longitude - from.longitude) * part);
	}

	public void destroy() {
		listener = null;
	}
}
