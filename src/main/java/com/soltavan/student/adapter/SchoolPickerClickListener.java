/*
 * Handles a click on one picker row's radio button and makes that row the only checked entry. It
 * clears all recorded states, stores the clicked row's flag, then has the adapter redraw.
 */
package com.soltavan.student.adapter;

import android.view.View;

class SchoolPickerClickListener implements View.OnClickListener {
    final SchoolPickerAdapter adapter;
    final int position;
    final SchoolPickerHolder holder;

    SchoolPickerClickListener(SchoolPickerAdapter adapter, int position, SchoolPickerHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        for(String key:adapter.checkedStates.keySet()){
            adapter.checkedStates.put(key, false);
        }
        // A RadioButton is already checked when its click is handled, so the clicked row is stored
        // as true.
        adapter.checkedStates.put(String.valueOf(position), holder.radioButton.isChecked());
        adapter.notifyDataSetChanged();
    }

}
