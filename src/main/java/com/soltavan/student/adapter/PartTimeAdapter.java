/*
 * Binds PartTimeJob items into rows of the given layout. Each row shows a type icon, name, time,
 * place or distance, joined and recruit counts, salary or settlement state, admission state and a
 * full-house corner badge. getView reuses recycled rows through a PartTimeHolder stored as the
 * view tag, then sets every view from the job. setShowSettled switches the salary column between
 * pay text and settlement text, and the change shows the next time getView runs for a row.
 */
package com.soltavan.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.R;

import java.util.List;

public class PartTimeAdapter extends ArrayAdapter<PartTimeJob>{

	private int layoutResId;
	private Context context;
	private boolean showSettled = false;
	/**
	 * Overwritten with the job's type on each getView call, so it only holds that row's type
	 * during the call.
	 */
	private String currentType;
	
	public PartTimeAdapter(Context context, int layoutResId,List<PartTimeJob> jobs){
		super(context, layoutResId, jobs);
		this.layoutResId = layoutResId;
		this.context = context;
	}
	
	public void setShowSettled(boolean showSettled){
		this.showSettled = showSettled;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppPreferences.getInstance().init(context);
		PartTimeJob job = getItem(position);
		currentType = job.getType();
		
		PartTimeHolder partTimeHolder;
		
		// Inflation and view lookups happen only for a new row; a recycled row takes its holder
		// from its tag.
		if(convertView ==  null){
			partTimeHolder = new PartTimeHolder(this);
			convertView =  LayoutInflater.from(context).inflate(layoutResId, null);
			partTimeHolder.iconView  = (ImageView) convertView.findViewById(R.id.show_part_time_item_iv_icon);
			partTimeHolder.nameView      = (TextView) convertView.findViewById(R.id.show_part_time_item_tv_name);
			partTimeHolder.timeView      = (TextView) convertView.findViewById(R.id.show_part_time_item_tv_time);
			partTimeHolder.placeView     = (TextView) convertView.findViewById(R.id.show_part_time_item_tv_place);
			partTimeHolder.countView     = (TextView) convertView.findViewById(R.id.show_part_time_item_tv_num);
			partTimeHolder.salaryView    = (TextView) convertView.findViewById(R.id.show_part_time_item_tv_salary);
			partTimeHolder.admissionView = (TextView) convertView.findViewById(R.id.show_part_time_item_tv_admission);
			partTimeHolder.fullIconView  = (ImageView)convertView.findViewById(R.id.show_part_time_item_iv_Full);
			convertView.setTag(partTimeHolder);
		}else{
			partTimeHolder = (PartTimeHolder) convertView.getTag();
		}
		/** 根据兼职类型设置图标 */
		if(currentType.equals("促销"))
		{
			// Types are matched by exact string equality against the listed labels, and each label
			// has its own drawable.
			partTimeHolder.iconView.setImageResource(R.drawable.type1);
		}
		else if(currentType.equals("导游"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type4);
		}
		else if(currentType.equals("模特"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type7);
		}
		else if(currentType.equals("礼仪"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type11);
		}
		else if(currentType.equals("传单派发"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type2);
		}
		else if(currentType.equals("家教"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type5);
		}
		else if(currentType.equals("主持"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type12);
		}
		else if(currentType.equals("钟点工"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type15);
		}
		else if(currentType.equals("实习生"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type9);
		}
		else if(currentType.equals("翻译"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type13);
		}
		else if(currentType.equals("其他"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type14);
		}
		else if(currentType.equals("导购"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type3);
		}
		else if(currentType.equals("客服"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type6);
		}
		else if(currentType.equals("督导"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type8);
		}
		else if(currentType.equals("安保"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type16);
		}
		else if(currentType.equals("服务员"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type18);
		}
		else if(currentType.equals("文员"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type19);
		}
		else if(currentType.equals("演出"))
		{
			partTimeHolder.iconView.setImageResource(R.drawable.type20);
		}
		else
		{
			// A type that matches no branch above shows the 其他 icon, also on a recycled row.
			partTimeHolder.iconView.setImageResource(R.drawable.type14);
		}
		partTimeHolder.nameView.setText(job.getName());
		partTimeHolder.timeView.setText(job.getTime());
		// Place mode 3 shows the distance instead of the place, e.g. a distance of 2.5 renders as
		// 距离2.5km.
		if(job.getPlaceMode()==3)
		{
			partTimeHolder.placeView.setText("距离"+job.getDistance()+"km");
		}
		else
		{
			partTimeHolder.placeView.setText(job.getPlace());
		}
		// Shown as joined over recruited, e.g. 3 joined of 10 gives 3/10.
		partTimeHolder.countView.setText(job.getJoinedCount()+"/"+job.getRecruitCount());
		// In settled mode, a settle state of 1 shows 已结算 and any other value shows 未结算.
		if(showSettled == false)
			partTimeHolder.salaryView.setText(job.getSalary() + job.getSalaryUnit());
		else
			partTimeHolder.salaryView.setText((job.getSettleState() == 1) ? "已结算":"未结算");
		
		/** 是否被录取【1=录取，0=未录取，-1=不显示】 */
		if(job.getAdmissionState()==-1)
		{
			// State -1 hides the admission label, and 0 or 1 makes it visible with the matching
			// text.
			partTimeHolder.admissionView.setVisibility(View.GONE);
		}
		else
		{
			partTimeHolder.admissionView.setVisibility(View.VISIBLE);
			// Values other than 0 and 1 leave the label visible with the text it already had.
			if(job.getAdmissionState()==0)
			{
				partTimeHolder.admissionView.setText("未录取");
			}
			else if(job.getAdmissionState()==1)
			{
				partTimeHolder.admissionView.setText("已录取");
			}
		}
		
		/** 满员时显示角标 */
		partTimeHolder.fullIconView.setRotation(15);
		// Any full state other than 1 hides the badge, which a recycled row may have shown for an
		// earlier job.
		if(job.getFullState()==1)
		{
			partTimeHolder.fullIconView.setVisibility(View.VISIBLE);
		}
		else
		{
			partTimeHolder.fullIconView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
