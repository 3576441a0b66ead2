package com.soltavan.stubserver;

import java.util.Map;

/** One area of the stand-in web API: puts its endpoints into the route table. */
interface Api {
	void register(Map<String, Endpoint> routes);
}
