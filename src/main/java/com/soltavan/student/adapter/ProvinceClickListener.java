/*
 * Handles a tap on a region radio button. It sets every stored state to false, then writes the
 * tapped row's current checked state last. It ends the firstBind default and asks the adapter to
 * redraw so getView applies the new states.
 */
package com.soltavan.student.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ProvinceClickListener implements OnClickListener{

	final ProvinceAdapter adapter;
	final int position;
	final ProvinceViewHolder holder;
	
	ProvinceClickListener(ProvinceAdapter adapter, int position, ProvinceViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		for(String key : adapter.checkedStates.keySet()) {
			adapter.checkedStates.put(key, false);
		}
		adapter.firstBind = false;
		adapter.checkedStates.put(String.valueOf(position), holder.radioButton.isChecked());
		adapter.notifyDataSetChanged();
	}

}
