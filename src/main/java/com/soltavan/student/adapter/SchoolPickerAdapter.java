/*
 * Shows school names as radio buttons and tracks one selected row. Checked states live in a map
 * keyed by the row position as a string. Click listeners rewrite the map and call
 * notifyDataSetChanged, and getView reads it back to check the row and record selectedPosition.
 */
package com.soltavan.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.soltavan.student.R;

import java.util.HashMap;
import java.util.List;

public class SchoolPickerAdapter extends BaseAdapter{
	private Context context;
	
	private boolean checked = false;
	private int selectedPosition = 0;
	
	private LayoutInflater inflater;
	
	/**用于记录每个条目的选中状态，用一个Map集合结合包含选中的条目 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	private List<String> items;
	
	public SchoolPickerAdapter(Context context,List<String> items){
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/** 提供给外界获取当前选中条目的index */
	public int getSelectedPosition(){
		// Only updated inside getView when a checked row is drawn, so it stays 0 until then.
		return this.selectedPosition;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SchoolPickerHolder holder;
		if(convertView == null){
			holder = new SchoolPickerHolder(this);
			convertView = inflater.inflate(R.layout.school_picker_listview_item, null);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.school_picker_listview_item_rb_choice);
			convertView.setTag(holder);
		}else{
			holder = (SchoolPickerHolder) convertView.getTag();
		}
		
		holder.radioButton.setText(items.get(position));
		// A new listener is attached on each bind so a recycled button reports its current
		// position.
		holder.radioButton.setOnClickListener(new SchoolPickerClickListener(this, position,holder));
		
		// 对radiobutton状态的设置
		if(checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position)) == true){
			this.selectedPosition = position;
			checked = true;
		}else{
			checked = false;
			// Rows not yet chosen get an explicit false entry, so the click listener's reset loop
			// covers them too.
			checkedStates.put(String.valueOf(position), checked);
		}
		holder.radioButton.setChecked(checked);
		
		return convertView;
	}
}
