/*
 * Adapts a list of pushed part-time jobs to list rows. getView reuses a recycled row and its
 * TextItemHolder when one is passed in. Otherwise it inflates push_msg_list_item and caches the
 * row's child views in a new holder set as the row's tag. It then picks an icon from the job's
 * type string and fills the text fields. The list given to the constructor is kept by reference,
 * so changes to it appear after notifyDataSetChanged.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.student.R;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class PushMsgAdapter extends BaseAdapter {

	/**
	 * This initial empty list is always replaced by the constructor's argument.
	 */
	private List<PartTimeJob> pushJobs = new ArrayList<PartTimeJob>();
	/**
	 * This is a field, not a local. A type that matches no branch gets the 其他 icon, type14.
	 */
	private int iconResId = R.drawable.type1;
	private Activity activity;

	private PreferenceHelper prefs;

	private String currentType;

	public PushMsgAdapter(Activity activity, List<PartTimeJob> pushJobs) {
		this.activity = activity;
		this.pushJobs = pushJobs;
		prefs = new PreferenceHelper(activity,
				"preference_user");
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException, as List.get does.
	 */
	public PartTimeJob getPushJob(int index) {
		return pushJobs.get(index);
	}

	@Override
	public int getCount() {

		return pushJobs.size();
	}

	@Override
	public Object getItem(int position) {

		return getPushJob(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so row ids cannot tell jobs apart.
		return 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		TextItemHolder itemHolder;
		PartTimeJob job = getPushJob(position);

		// findViewById runs once per inflated row. A recycled row must carry a TextItemHolder tag,
		// which this branch always sets.
		if (rowView == null) {
			itemHolder = new TextItemHolder();
			rowView = LayoutInflater.from(activity).inflate(
					R.layout.push_msg_list_item, null);

			itemHolder.iconView = (ImageView) rowView
					.findViewById(R.id.push_list_ivIcon);
			itemHolder.nameView = (TextView) rowView
					.findViewById(R.id.push_list_tvTitlle);
			itemHolder.timeView = (TextView) rowView
					.findViewById(R.id.push_list_tvReleaseTime);
			itemHolder.placeView = (TextView) rowView
					.findViewById(R.id.push_list_tvAddress);
			itemHolder.countView = (TextView) rowView
					.findViewById(R.id.push_list_tvNumber);
			itemHolder.salaryView = (TextView) rowView
					.findViewById(R.id.push_list_tvWage);
			itemHolder.sendTimeView = (TextView) rowView
					.findViewById(R.id.push_list_tvSendTime);

			rowView.setTag(itemHolder);
		} else {
			itemHolder = (TextItemHolder) rowView.getTag();
		}

		// pick the icon for the job type of this row
		currentType = job.getType();
		if (currentType.equals("\u4fc3\u9500")) {
			iconResId = R.drawable.type1;
		} else if (currentType.equals("\u5bfc\u6e38")) {
			iconResId = R.drawable.type4;
		} else if (currentType.equals("\u6a21\u7279")) {
			iconResId = R.drawable.type7;
		} else if (currentType.equals("\u793c\u4eea")) {
			iconResId = R.drawable.type11;
		} else if (currentType.equals("\u4f20\u5355\u6d3e\u53d1")) {
			iconResId = R.drawable.type2;
		} else if (currentType.equals("\u5bb6\u6559")) {
			iconResId = R.drawable.type5;
		} else if (currentType.equals("\u4e3b\u6301")) {
			iconResId = R.drawable.type12;
		} else if (currentType.equals("\u949f\u70b9\u5de5")) {
			iconResId = R.drawable.type15;
		} else if (currentType.equals("\u5b9e\u4e60\u751f")) {
			iconResId = R.drawable.type9;
		} else if (currentType.equals("\u7ffb\u8bd1")) {
			iconResId = R.drawable.type13;
		} else if (currentType.equals("\u5176\u4ed6")) {
			iconResId = R.drawable.type14;
		} else if (currentType.equals("\u5bfc\u8d2d")) {
			iconResId = R.drawable.type3;
		} else if (currentType.equals("\u5ba2\u670d")) {
			iconResId = R.drawable.type6;
		} else if (currentType.equals("\u7763\u5bfc")) {
			iconResId = R.drawable.type8;
		} else {
			iconResId = R.drawable.type14;
		}

		// The icon is set on every call, so a recycled row never keeps the previous job's icon.
		itemHolder.iconView.setImageResource(iconResId);
		itemHolder.nameView.setText(job.getTitle());
		itemHolder.timeView.setText(job.getReleaseTime());
		itemHolder.placeView.setText(job.getAddress());
		// Shows the counts as current/total; for example, 3 and 10 give 3/10.
		itemHolder.countView.setText(job.getCurrentNumber() + "/" + job.getTotalNumber());
		// Wage and unit are joined with no separator; for example, 100 and a unit U give 100U.
		itemHolder.salaryView.setText(job.getWage() + job.getWageUnit());
		itemHolder.sendTimeView.setText(job.getSendTime());
		return rowView;
	}

	/**
	 * Caches a row's child views so getView skips repeated lookups on recycled rows.
	 */
	class TextItemHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView timeView;
		public TextView placeView;
		public TextView countView;
		public TextView salaryView;
		public TextView sendTimeView;
	}

}
