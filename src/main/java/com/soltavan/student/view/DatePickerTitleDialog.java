/*
 * A date picker dialog whose title shows the picked date. The title is set once in the constructor
 * and again on each change the picker reports.
 */
package com.soltavan.student.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class DatePickerTitleDialog extends DatePickerDialog {

  public DatePickerTitleDialog(Context context, OnDateSetListener listener,
                               int year, int monthOfYear, int dayOfMonth)
  {
    super(context, listener, year, monthOfYear, dayOfMonth);
    // Picker months count from 0, so 1 is added: monthOfYear 0 shows as month 1.
    this.setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
  }

  @Override
  public void onDateChanged(DatePicker view, int year, int month, int day)
  {
    super.onDateChanged(view, year, month, day);
    this.setTitle(year + "年" + (month + 1) + "月" + day + "日");
  }

}
