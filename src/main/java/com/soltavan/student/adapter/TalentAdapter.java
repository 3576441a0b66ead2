/*
 * Binds Talent items to rows inflated from the layout given to the constructor, filling the name,
 * school and introduction texts and loading the head image. getView reuses convertView when the
 * list offers one. It looks up every view by id on each bind and starts a new ImageLoader request
 * for each row.
 */
package com.soltavan.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.student.helper.ImageLoader;
import com.soltavan.student.model.Talent;
import com.soltavan.student.util.DensityUtil;
import com.soltavan.student.R;

import java.util.List;

/** Talent rows: avatar, name, school and introduction. */
public class TalentAdapter extends ArrayAdapter<Talent> {

	private int layoutResId;
	private Context context;

	public TalentAdapter(Context context, int layoutResId, List<Talent> talents) {
		super(context, layoutResId, talents);
		this.layoutResId = layoutResId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Talent talent = getItem(position);
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the row layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
		}
		ImageView headView = (ImageView) convertView.findViewById(R.id.darenbang_item_iv_head);
		((TextView) convertView.findViewById(R.id.darenbang_item_tv_name)).setText(talent.getName());
		((TextView) convertView.findViewById(R.id.darenbang_item_tv_school)).setText(talent.getSchool());
		((TextView) convertView.findViewById(R.id.darenbang_item_tv_introduction)).setText(talent.getIntroduction());
		// The 40 dp size becomes a square pixel size. With placeholder 0, a recycled row keeps its
		// previous head until the new one arrives. ImageLoader's URL tag keeps a late image off a
		// row that has moved on.
		new ImageLoader(context, 0).displayImage(talent.getHeadUrl(), DensityUtil.dpToPx(context, 40), headView);
		return convertView;
	}

}
