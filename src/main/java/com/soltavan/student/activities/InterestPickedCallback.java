/*
 * Shows the job-intention choices picked in the filter dialog on the resume edit screen, joined
 * with commas. For example, 家教 and 促销 become "家教,促销". An empty selection restores the prompt text,
 * and the tab argument is not used.
 */
package com.soltavan.student.activities;

import android.text.TextUtils;

import com.soltavan.student.view.FilterDialog;

import java.util.List;

/**
 * 求职意向可多选，以逗号连接显示
 */
class InterestPickedCallback implements FilterDialog.OnSelectedChangeListener {
	final ModifyResumeActivity activity;

	InterestPickedCallback(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectedChange(int tab, List<String> selectedItems) {
		activity.interestText.setText(selectedItems.isEmpty() ? "请选择求职意向" : TextUtils.join(",", selectedItems));
	}
}
