// Stand-in for the Baidu search SDK's reverse-geocode answer (the stand-in geocoder never makes one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
