/*
 * Writes the picked date into the shared Calendar and shows it in the given TextView as
 * yyyy-MM-dd. The picker's month is 0-based like Calendar's, so 5 March 2000 arrives as (2000, 2,
 * 5) and is shown as 2000-03-05.
 */
package com.soltavan.student.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickedCallback implements DatePickerDialog.OnDateSetListener {
	final ModifyResumeActivity activity;
	final Calendar calendar;
	final TextView dateView;

	DatePickedCallback(ModifyResumeActivity activity, Calendar calendar, TextView dateView) {
		this.activity = activity;
		this.calendar = calendar;
		this.dateView = dateView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		calendar.set(year, month, day);
		dateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
	}
}
