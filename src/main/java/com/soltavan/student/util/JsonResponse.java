package com.soltavan.student.util;

import com.soltavan.student.model.CompanyDetail;

import org.json.JSONObject;

/** A server answer {"status":n,"data":...}; text that is not a JSON object reads as status -1. */
public class JsonResponse {
	private JSONObject json;

	public JsonResponse(String text) {
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			json = new JSONObject();
		}
	}

	public int getStatus() {
		return json.optInt("status", -1);
	}

	/** The company in "data", or null when there is none. */
	public CompanyDetail getCompanyDetail() {
		JSONObject data = json.optJSONObject("data");
		return data == null ? null : new CompanyDetail(data);
	}
}
