/*
 * Keeps a region row's radio button so a recycled row can skip the view lookup.
 */
package com.soltavan.student.adapter;

import android.widget.RadioButton;

class ProvinceViewHolder {

	final ProvinceAdapter adapter;
	
	ProvinceViewHolder(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}
	
	RadioButton radioButton;
	
}
