/*
 * Writes the picked province, city and district into the resume form's three text views.
 */
package com.soltavan.student.activities;

import com.soltavan.student.view.OnAddressSelectedListener;

/**
 * 选择城市或城区后，更新省市区
 */
class RegionPickedCallback implements OnAddressSelectedListener {
	final ModifyResumeActivity activity;

	RegionPickedCallback(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressSelected(String province, String city, String district) {
		activity.provinceText.setText(province);
		activity.cityText.setText(city);
		// A null district is shown as empty text rather than being passed to setText.
		activity.districtText.setText(district == null ? "" : district);
	}
}
