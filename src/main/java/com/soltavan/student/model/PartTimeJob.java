/*
 * Holds one part-time job from a list response and exposes several fields under more than one
 * getter name, so screens that use different names read the same values. fromJson fills a fresh
 * instance through its setters and throws JSONException if any required key is absent or of the
 * wrong type. The salary unit label is derived from the numeric scale through a fixed table.
 */
package com.soltavan.student.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职信息。列表(PartTimeAdapter)与推送(PushMsgAdapter)以不同名字读取同一字段。
 */
public class PartTimeJob {

	/**
	 * Labels indexed by salary_scale; getSalaryUnit uses them only for indexes 0 to 3.
	 */
	private static final String[] SALARY_UNITS = {"元/小时", "元/天", "元/周", "元/月"};

	private int id;
	private int job_id;
	private String title;
	private String position_tag;
	private String pub_time;
	private int views;
	private int cp_id;
	private String cp_name;
	private String cp_logo;
	private String city;
	private String area;
	private String pre_salary;
	private int salary_scale;
	private String settlement_method;
	private boolean recommend;
	/**
	 * Starts at -1, so an instance not filled by fromJson reports the "not shown" admission state.
	 */
	private int apply_status = -1;
	private int job_status;
	private int placeMode;
	private double distance;
	private int joinedCount;
	private int recruitCount;
	private int settleState;
	private String sendTime;

	public void setId(int id) {
		this.id = id;
	}

	public int getJob_id() {
		return job_id;
	}

	public void setJob_id(int job_id) {
		this.job_id = job_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Reads the same title field as getTitle.
	 */
	public String getName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return position_tag;
	}

	public void setPosition_tag(String position_tag) {
		this.position_tag = position_tag;
	}

	/**
	 * getTime and getReleaseTime both return pub_time unchanged, as the server sent it.
	 */
	public String getTime() {
		return pub_time;
	}

	public String getReleaseTime() {
		return pub_time;
	}

	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public void setCp_id(int cp_id) {
		this.cp_id = cp_id;
	}

	public void setCp_name(String cp_name) {
		this.cp_name = cp_name;
	}

	public void setCp_logo(String cp_logo) {
		this.cp_logo = cp_logo;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * getPlace and getAddress both return the area text only; city is kept separately.
	 */
	public String getPlace() {
		return area;
	}

	public String getAddress() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSalary() {
		return pre_salary;
	}

	public String getWage() {
		return pre_salary;
	}

	public void setPre_salary(String pre_salary) {
		this.pre_salary = pre_salary;
	}

	public String getSalaryUnit() {
		// Example: salary_scale 1 gives "元/天", while -1 or 4 fall outside the table and give the
		// bare "元".
		return salary_scale >= 0 && salary_scale < SALARY_UNITS.length ? SALARY_UNITS[salary_scale] : "元";
	}

	public String getWageUnit() {
		return getSalaryUnit();
	}

	public void setSalary_scale(int salary_scale) {
		this.salary_scale = salary_scale;
	}

	public void setSettlement_method(String settlement_method) {
		this.settlement_method = settlement_method;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	/** 1=录取，0=未录取，-1=不显示 */
	public int getAdmissionState() {
		return apply_status;
	}

	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}

	/** 1=满员 */
	public int getFullState() {
		return job_status;
	}

	public void setJob_status(int job_status) {
		this.job_status = job_status;
	}

	public int getPlaceMode() {
		return placeMode;
	}

	public double getDistance() {
		return distance;
	}

	public int getJoinedCount() {
		return joinedCount;
	}

	public int getCurrentNumber() {
		return joinedCount;
	}

	public void setJoinedCount(int joinedCount) {
		this.joinedCount = joinedCount;
	}

	public int getRecruitCount() {
		return recruitCount;
	}

	public int getTotalNumber() {
		return recruitCount;
	}

	public void setRecruitCount(int recruitCount) {
		this.recruitCount = recruitCount;
	}

	public int getSettleState() {
		return settleState;
	}

	/**
	 * fromJson never fills sendTime, so it stays null until setSendTime is called.
	 */
	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/** 兼职列表接口的一行（我的兼职、收藏的兼职） */
	public static PartTimeJob fromJson(JSONObject jo) throws JSONException {
		// Uses getInt and getString rather than the opt variants, so one missing key aborts the
		// whole parse instead of leaving a default.
		PartTimeJob job = new PartTimeJob();
		job.setId(jo.getInt("id"));
		job.setPub_time(jo.getString("pub_time"));
		job.setViews(jo.getInt("views"));
		job.setCp_id(jo.getInt("cp_id"));
		job.setCp_name(jo.getString("cp_name"));
		job.setCp_logo(jo.getString("cp_logo"));
		job.setJob_id(jo.getInt("job_id"));
		job.setTitle(jo.getString("title"));
		job.setPosition_tag(jo.getString("position_tag"));
		job.setCity(jo.getString("city"));
		job.setArea(jo.getString("area"));
		job.setPre_salary(jo.getString("pre_salary"));
		job.setSalary_scale(jo.getInt("salary_scale"));
		job.setSettlement_method(jo.getString("settlement_method"));
		// recommend arrives as a number; only exactly 1 counts as true, so 0 or 2 are false.
		job.setRecommend(jo.getInt("recommend") == 1);
		job.setApply_status(jo.getInt("apply_status"));
		job.setJob_status(jo.getInt("job_status"));
		// The server's enrolled and need_count keys feed joinedCount and recruitCount, which are
		// also read as getCurrentNumber and getTotalNumber.
		job.setJoinedCount(jo.getInt("enrolled"));
		job.setRecruitCount(jo.getInt("need_count"));
		return job;
	}
}
