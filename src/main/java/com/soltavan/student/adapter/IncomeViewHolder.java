package com.soltavan.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Holds one income row's views for IncomeAdapter. */
class IncomeViewHolder {

	ImageView typeIcon;
	TextView titleView;
	TextView timeView;
	TextView wageView;

	final IncomeAdapter adapter;

	IncomeViewHolder(IncomeAdapter adapter) {
		this.adapter = adapter;
	}

}
