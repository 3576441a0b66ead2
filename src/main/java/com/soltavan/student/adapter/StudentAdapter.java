/*
 * Lists colleagues with an avatar, a nickname and a school on each row. Each bind creates a new
 * ImageLoader and passes it the avatar URL, a 40dp size in pixels and the row's ImageView.
 * Inflated rows are reused, but their child views are looked up again on every bind.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.helper.ImageLoader;
import com.soltavan.student.model.ColleagueInfo;
import com.soltavan.student.util.DensityUtil;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends BaseAdapter{

	private ListView listView;
	private StudentViewHolder holder;
	private Activity activity;
	private List<ColleagueInfo> students = new ArrayList<ColleagueInfo>();
	private boolean useDefaultAvatar = true;
	
	public StudentAdapter(Activity activity, List<ColleagueInfo> students, ListView listView) {
		this.listView = listView;
		this.students = students;
		this.activity = activity;
		
		/**
		 * 取最大可用内存的1/8作为图片缓存的容量
		 */
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		// BitmapCache counts capacity in bytes, so the limit is heap/8 bytes. For example, a 64 MB
		// heap gives about 8 MB of bitmaps.
		avatarCache = new BitmapCache(this, cacheSize);
	}
	
	/**
	 * cache bitmaps
	 */
	private LruCache<String, Bitmap> avatarCache;
	
	public ColleagueInfo getStudent(int index) {
		return this.students.get(index);
	}
	
	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getStudent(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = this.getStudent(position).getAvatarUrl();
		// A fresh holder is built on every bind and replaces the holder field. It is never stored
		// as the view's tag, so recycled rows repeat the lookups below.
		holder = new StudentViewHolder(this);
	
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.sign_up_student_list_view_item, null);
		}
		
		holder.avatarView = (ImageView) convertView
				.findViewById(R.id.sign_up_student_list_view_item_iv_icon);
		holder.nicknameView = (TextView) convertView
				.findViewById(R.id.sign_up_student_list_view_item_tv_nickname);
		holder.schoolView = (TextView) convertView
				.findViewById(R.id.sign_up_student_list_view_item_tv_school);
		
		// The size is 40dp converted to pixels for this activity's display. A recycled row's
		// ImageView receives the new row's URL here.
		new ImageLoader(activity, 0).displayImage(url, DensityUtil.dpToPx(activity, 40), holder.avatarView);

		holder.nicknameView.setText(this.getStudent(position).getNickname());
		holder.schoolView.setText(this.getStudent(position).getSchool());
		
		return convertView;
	}

}
