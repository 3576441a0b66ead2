/*
 * Subclass of RegionPickedCallback that adds only a constructor, so it behaves exactly as that
 * class does.
 */
package com.soltavan.student.activities;

/**
 * 从省份开始依次选择省、市、区，结果同RegionPickedCallback
 */
class ProvincePickedCallback extends RegionPickedCallback {

	ProvincePickedCallback(ModifyResumeActivity activity) {
		super(activity);
	}
}
