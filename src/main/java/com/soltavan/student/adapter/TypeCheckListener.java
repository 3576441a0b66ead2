/*
 * Keeps one job type's FilterItem in step with its checkbox and reflects the whole list in the
 * all-types icon. After each change it writes the item's flag. It swaps the icon and updates the
 * static FilterDialog.allTypesChecked only when the all-checked result differs from that flag, so
 * repeated changes in the same direction leave the icon alone.
 */
package com.soltavan.student.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.soltavan.student.view.FilterDialog;
import com.soltavan.student.R;

class TypeCheckListener implements OnCheckedChangeListener{

	final int position;
	final TypePickerAdapter adapter;
	
	TypeCheckListener(TypePickerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.types.get(position).setChecked(isChecked);
		if(adapter.allChecked()) {
			if(!FilterDialog.allTypesChecked) {
				adapter.allTypesIcon.setImageResource(R.drawable.btn_radio_checked);
				FilterDialog.allTypesChecked = true;
			}
		} else {
			if(FilterDialog.allTypesChecked) {
				adapter.allTypesIcon.setImageResource(R.drawable.btn_radio_unchecked);
				FilterDialog.allTypesChecked = false;
			}
		}
	}

}
