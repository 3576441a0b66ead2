/*
 * Wraps a company object from the server with getters over its parsed fields and a logo loader.
 * Missing numbers read as 0 and missing texts as empty strings.
 */
package com.soltavan.student.model;

import android.content.Context;
import android.widget.ImageView;

import com.soltavan.student.helper.ImageLoader;
import com.soltavan.student.util.DensityUtil;

import org.json.JSONObject;

/**
 * 公司信息（公司页面、收藏的公司列表）。
 */
public class CompanyDetail {

	private int id;
	private String name;
	private String logoUrl;
	private String summary;
	private String detail;
	private boolean identified;
	private int starCount;

	/** 服务器返回的公司对象：id, name, logo, summary, detail, certified, stars */
	public CompanyDetail(JSONObject jo) {
		id = jo.optInt("id");
		name = jo.optString("name");
		logoUrl = jo.optString("logo");
		summary = jo.optString("summary");
		detail = jo.optString("detail");
		// Only the number 1 counts as certified; optInt also accepts the string "1". A missing key
		// or any other value gives false.
		identified = jo.optInt("certified") == 1;
		starCount = jo.optInt("stars");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSummary() {
		return summary;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isIdentified() {
		return identified;
	}

	public int getStarCount() {
		return starCount;
	}

	public void loadLogo(Context context, ImageView view) {
		// The logo is shown as a 60 dp square without a placeholder, so a reused view keeps its
		// old image until the new one arrives.
		new ImageLoader(context, 0).displayImage(logoUrl, DensityUtil.dpToPx(context, 60), view);
	}
}
