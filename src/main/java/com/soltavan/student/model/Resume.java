/*
 * Builds a read-only student resume from a JSON object; each text field uses optString, so a
 * missing key gives empty text rather than an exception, and each getter returns what was read.
 * Gender is the only numeric field.
 */
package com.soltavan.student.model;

import org.json.JSONObject;

/**
 * 学生简历
 */
public class Resume {

	/**
	 * Height, birth year and enrollment date are kept as the text the server sent, not parsed into
	 * numbers or dates.
	 */
	private String nickname, studentName, height, province, city, area, school, phone, qq, email;
	private String yearBirth, enrollmentDate, jobIntention, workExperience, selfIntroduction;
	private int gender;

	/**
	 * Snake_case server keys such as student_name and year_birth map onto camelCase fields; a
	 * renamed key yields an empty value instead of an error.
	 */
	public Resume(JSONObject json) {
		nickname = json.optString("nickname");
		studentName = json.optString("student_name");
		// The explicit -1 default lets a missing gender be told apart from 0, which would
		// otherwise read as male.
		gender = json.optInt("gender", -1);
		height = json.optString("height");
		province = json.optString("province");
		city = json.optString("city");
		area = json.optString("area");
		school = json.optString("school");
		phone = json.optString("phone");
		qq = json.optString("qq");
		email = json.optString("email");
		yearBirth = json.optString("year_birth");
		enrollmentDate = json.optString("enrollment_date");
		jobIntention = json.optString("job_intention");
		workExperience = json.optString("work_experience");
		selfIntroduction = json.optString("self_introduction");
	}

	public String getNickname() {
		return nickname;
	}

	public String getStudentName() {
		return studentName;
	}

	/** 0 男，1 女，-1 未填 */
	public int getGender() {
		return gender;
	}

	public String getHeight() {
		return height;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getSchool() {
		return school;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getYearBirth() {
		return yearBirth;
	}

	public String getEnrollmentDate() {
		return enrollmentDate;
	}

	public String getJobIntention() {
		return jobIntention;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public String getSelfIntroduction() {
		return selfIntroduction;
	}
}
