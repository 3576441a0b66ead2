/*
 * Shows a list of FilterItem rows with their check states, plus an "all" row that checks or clears
 * every item at once. OK reports the names of the checked items with the tab number given to the
 * constructor, and both buttons close the dialog. The item list is static and shared by every
 * FilterDialog, so setItems must run before the dialog is first shown, and checking changes those
 * FilterItem objects themselves. The public static allTypesChecked is recomputed in onCreate and
 * flipped by the "all" row.
 */
package com.soltavan.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.soltavan.student.adapter.TypePickerAdapter;
import com.soltavan.student.model.FilterItem;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

/** Multiple choice over the items given to setItems, with a row that checks or clears them all. */
public class FilterDialog extends Dialog implements View.OnClickListener {

  public interface OnSelectedChangeListener {
    void onSelectedChange(int tab, List<String> selectedItems);
  }

  /**
   * True only when there is at least one item and every item is checked; being static, it is
   * shared by all dialogs.
   */
  public static boolean allTypesChecked = false;
  private static List<FilterItem> items;

  private int tab;
  private OnSelectedChangeListener listener;
  private ImageView allIcon;
  private TypePickerAdapter adapter;

  public FilterDialog(Context context, int tab, OnSelectedChangeListener listener) {
    super(context, R.style.customdialog);
    this.tab = tab;
    this.listener = listener;
  }

  /** Read when the dialog is created, so it may be called after the constructor. */
  public static void setItems(List<FilterItem> filterItems) {
    items = filterItems;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.filter_dialog);
    View allLayout = findViewById(R.id.filter_dialog_rel_all);
    allIcon = (ImageView) findViewById(R.id.filter_dialog_iv_all);
    adapter = new TypePickerAdapter(getContext(), allLayout, allIcon, items);
    ((ListView) findViewById(R.id.filter_dialog_lv)).setAdapter(adapter);
    // Starts true only for a non-empty list and stays true while each item is checked. For
    // example, three items with the second unchecked stop the loop after index 1 with false, and a
    // null or empty list leaves it false.
    allTypesChecked = items != null && !items.isEmpty();
    for (int i = 0; allTypesChecked && i < items.size(); i++) {
      allTypesChecked = items.get(i).isChecked();
    }
    showAllIcon();
    allLayout.setOnClickListener(this);
    findViewById(R.id.filter_dialog_btn_ok).setOnClickListener(this);
    findViewById(R.id.filter_dialog_btn_cancel).setOnClickListener(this);
  }

  private void showAllIcon() {
    allIcon.setImageResource(allTypesChecked ? R.drawable.btn_radio_checked
        : R.drawable.btn_radio_unchecked);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.filter_dialog_rel_all) {
      // With nothing to toggle, the "all" row does nothing and the flag stays false.
      if (items == null || items.isEmpty()) {
        return;
      }
      // Flips the shared flag rather than reading the items, so a mixed selection, whose flag is
      // false, becomes all checked.
      allTypesChecked = !allTypesChecked;
      for (FilterItem item : items) {
        item.setChecked(allTypesChecked);
      }
      showAllIcon();
      // The rows read the FilterItem objects, so the list must redraw to show their new states.
      adapter.notifyDataSetChanged();
    } else {
      // Cancel skips the callback; both buttons then dismiss.
      if (v.getId() == R.id.filter_dialog_btn_ok) {
        List<String> selected = new ArrayList<String>();
        if (items != null) {
          for (FilterItem item : items) {
            if (item.isChecked()) {
              selected.add(item.getName());
            }
          }
        }
        // An empty list is reported when nothing is checked or when items is null.
        listener.onSelectedChange(tab, selected);
      }
      dismiss();
    }
  }
}
