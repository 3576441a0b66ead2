package com.soltavan.stubserver;

import java.util.Map;

/** Answers one request: a JSONObject, JSONArray or String (sent as is). */
interface Endpoint {
	Object handle(Map<String, String> p) throws Exception;
}
