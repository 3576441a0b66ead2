/*
 * Lists job types as checkboxes for a filter, each tied to a FilterItem's checked flag. A
 * TypeCheckListener on each row writes changes back to the item and updates the all-types icon the
 * caller passed in. Rows are reused through a TypePickerViewHolder stored as the view's tag.
 */
package com.soltavan.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltavan.student.model.FilterItem;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypePickerAdapter extends BaseAdapter{
	
	/**
	 * Cast from the view passed to the constructor, so a view that is not an ImageView throws
	 * ClassCastException there.
	 */
	ImageView allTypesIcon;
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout container;
	List<FilterItem> types = new ArrayList<FilterItem>();
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public TypePickerAdapter(Context context, View container, View allTypesIcon, List<FilterItem> types) {
		this.context = context;
		this.types = types;
		inflater = LayoutInflater.from(context);
		this.container = (RelativeLayout) container;
		this.allTypesIcon = (ImageView) allTypesIcon;
	}
	
	/**
	 * Stops at the first unchecked item. With three items and the second unchecked, it returns
	 * false after two checks. An empty list counts as all checked.
	 */
	final boolean allChecked() {
		boolean allChecked = true;
		for(int i = 0; i < types.size(); i ++) {
			if(!this.types.get(i).isChecked()) {
				allChecked = false;
				break;
			}
		}
		return allChecked;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		return this.types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypePickerViewHolder holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.part_time_type_picker_listview_item, null);
			
			holder = new TypePickerViewHolder(this);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.part_time_type_picker_listview_item_cb_choice);
			
			convertView.setTag(holder);
		} else {
			holder = (TypePickerViewHolder) convertView.getTag();
		}
		
		holder.checkBox.setText(types.get(position).getName());
		// The listener is replaced before setChecked, so if restoring the stored state fires a
		// change, it goes to this row's listener and writes the same value back to this position's
		// item.
		holder.checkBox.setOnCheckedChangeListener(new TypeCheckListener(this, position));
		holder.checkBox.setChecked(types.get(position).isChecked());
					
		return convertView;
	}

}
