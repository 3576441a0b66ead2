/*
 * Holds a job type row's checkbox so a recycled row can be rebound without findViewById.
 */
package com.soltavan.student.adapter;

import android.widget.CheckBox;

/*
 * 兼职类型列表项组件封装类
 */
class TypePickerViewHolder {
	
	final TypePickerAdapter adapter;
	
	TypePickerViewHolder(TypePickerAdapter adapter) {
		this.adapter = adapter;
	}
	
	CheckBox checkBox;
	
}
