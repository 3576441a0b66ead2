/*
 * Shows the item chosen in the list dialog in the resume form's gender text; the position is not
 * used.
 */
package com.soltavan.student.activities;

import com.soltavan.student.view.ListSelectDialog;

class GenderPickedCallback implements ListSelectDialog.OnItemSelectedListener {
	final ModifyResumeActivity activity;

	GenderPickedCallback(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String item) {
		activity.genderText.setText(item);
	}
}
