/*
 * Shows income records in a ListView. Each row has an icon picked from the record's type, a title,
 * a time, and the wage with a plus sign in front. Child views are found once per inflated row and
 * kept in an IncomeViewHolder stored as the view's tag, so recycled rows skip the lookups. The
 * typeIcon and type fields are scratch values that each getView overwrites before use.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.student.model.IncomeItem;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends BaseAdapter{

	/**
	 * Overwritten by the type chain in getView before every use, so its initial value never
	 * reaches a row.
	 */
	private int typeIcon = R.drawable.type1;
	private List<IncomeItem> items = new ArrayList<IncomeItem>();
	private String type;
	private Activity activity;
	
	public IncomeAdapter(Activity activity, List<IncomeItem> items) {
		this.activity = activity;
		this.items = items;
	}
	
	public IncomeItem getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Points the shared AppPreferences instance at this activity's preferences file on every
		// bind. This adapter reads nothing from it.
		AppPreferences.getInstance().init(activity);
		IncomeViewHolder holder;
		IncomeItem incomeItem = this.getItemAt(position);
		
		// A new row gets a holder filled with its four child views and stored as the tag. A
		// recycled row takes its holder from the tag, which assumes it was inflated from this same
		// layout.
		if(convertView == null) {
			holder = new IncomeViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.income_list_item, null);
			
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.income_list_item_ivType);
			holder.titleView = (TextView) convertView.findViewById(R.id.income_list_item_tvTitle);
			holder.timeView = (TextView) convertView.findViewById(R.id.income_list_item_tvTime);
			holder.wageView = (TextView) convertView.findViewById(R.id.income_list_item_tvWage);
			convertView.setTag(holder);
		} else {
			holder = (IncomeViewHolder) convertView.getTag();
		}
		
		// Each known type string picks its icon, and a type matching none gets the 其他 icon. A
		// null type throws NullPointerException at equals.
		type = incomeItem.getType();
		// For example, 家教 gives type5, and an unlisted string such as 保洁 falls to the last branch
		// and gets type14, the same icon as 其他.
		if(type.equals("促销")) {
			typeIcon = R.drawable.type1;
		} else if(type.equals("导游")) {
			typeIcon = R.drawable.type4;
		} else if(type.equals("模特")) {
			typeIcon = R.drawable.type7;
		} else if(type.equals("礼仪")) {
			typeIcon = R.drawable.type11;
		} else if(type.equals("传单派发")) {
			typeIcon = R.drawable.type2;
		} else if(type.equals("家教")) {
			typeIcon = R.drawable.type5;
		} else if(type.equals("主持")) {
			typeIcon = R.drawable.type12;
		} else if(type.equals("钟点工")) {
			typeIcon = R.drawable.type15;
		}  else if(type.equals("实习生")) {
			typeIcon = R.drawable.type9;
		} else if(type.equals("翻译")) {
			typeIcon = R.drawable.type13;
		} else if(type.equals("其他")) {
			typeIcon = R.drawable.type14;
		} else if(type.equals("导购")) {
			typeIcon = R.drawable.type3;
		} else if(type.equals("客服")) {
			typeIcon = R.drawable.type6;
		} else if(type.equals("督导")) {
			typeIcon = R.drawable.type8;
		} else {
			typeIcon = R.drawable.type14;
		}
		
		holder.typeIcon.setImageResource(typeIcon);
		holder.titleView.setText(incomeItem.getTitle());
		holder.timeView.setText(incomeItem.getTime());
		// String concatenation puts a plus sign before the wage, so 120 shows as "+120" and a null
		// wage shows as "+null".
		holder.wageView.setText("+"+incomeItem.getWage());
		
		return convertView;
	}

}
