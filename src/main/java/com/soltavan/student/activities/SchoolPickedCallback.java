/*
 * Puts the school picked in the list dialog into the resume form's school field; the position
 * argument is not used.
 */
package com.soltavan.student.activities;

import com.soltavan.student.view.ListSelectDialog;

class SchoolPickedCallback implements ListSelectDialog.OnItemSelectedListener {
	final ModifyResumeActivity activity;

	SchoolPickedCallback(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String item) {
		activity.schoolText.setText(item);
	}
}
