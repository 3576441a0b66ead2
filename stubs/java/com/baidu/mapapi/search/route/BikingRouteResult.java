// Stand-in for the Baidu search SDK's biking route answer (the stand-in planner makes transit routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
