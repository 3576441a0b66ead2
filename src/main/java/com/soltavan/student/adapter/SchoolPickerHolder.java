/*
 * Holds the radio button of one school picker row and its owning adapter.
 */
package com.soltavan.student.adapter;

import android.widget.RadioButton;

class SchoolPickerHolder {
    final SchoolPickerAdapter adapter;
    RadioButton radioButton;

    SchoolPickerHolder(SchoolPickerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
