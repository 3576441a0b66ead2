/*
 * Shows the given names in a list under a title, with the current choice tracked by
 * SchoolPickerAdapter. OK passes the adapter's selected position and the name at that position to
 * the callback, and either button closes the dialog.
 */
package com.soltavan.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.adapter.SchoolPickerAdapter;
import com.soltavan.student.R;

import java.util.List;

/** Single choice from a list of names; OK reports the checked one. */
public class ListSelectDialog extends Dialog implements View.OnClickListener {

  public interface OnItemSelectedListener {
    void onItemSelected(int position, String item);
  }

  private List<String> items;
  private String title;
  private OnItemSelectedListener callback;
  private SchoolPickerAdapter adapter;

  public ListSelectDialog(Context context, List<String> items, String title,
                          OnItemSelectedListener callback) {
    super(context, R.style.customdialog);
    this.items = items;
    this.title = title;
    this.callback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.province_listview);
    ((TextView) findViewById(R.id.title)).setText(title);
    adapter = new SchoolPickerAdapter(getContext(), items);
    ((ListView) findViewById(R.id.provinceList)).setAdapter(adapter);
    findViewById(R.id.btnCancel).setOnClickListener(this);
    findViewById(R.id.btnOk).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // An empty list skips the callback, since there is no name to read; cancel only reaches
    // dismiss.
    if (v.getId() == R.id.btnOk && !items.isEmpty()) {
      // The position comes from the adapter, so it must lie within items for get to succeed.
      int position = adapter.getSelectedPosition();
      callback.onItemSelected(position, items.get(position));
    }
    dismiss();
  }
}
