/*
 * Shows message board entries as rows with a name and content, coloured by each entry's status
 * code. Child views are kept in a MessageViewHolder stored as the row's tag. Recycled rows keep
 * their old colours, so every path below sets both the background colour and the name colour
 * again.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltavan.student.model.MessageBoardItem;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{

	private Activity activity;
	private List<MessageBoardItem> messages = new ArrayList<MessageBoardItem>();
	
	public MessageAdapter(Activity activity, List<MessageBoardItem> messages) {
		this.activity = activity;
		this.messages = messages;
	}
	
	public MessageBoardItem getMessage(int index) {
		return this.messages.get(index);
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageBoardItem item = getMessage(position);
		
		MessageViewHolder holder;
		
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.message_board_list_item, null);
			
			holder = new MessageViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.consult_list_tvName);
			holder.contentView = (TextView) convertView.findViewById(R.id.consult_list_tvContent);
			
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		// Status 3 gives a gray row with a black name. Every other status gives a white row, with
		// a blue name for status 0 and orange for any other value, such as 1 or 2.
		if(item.getStatus() == 3) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.base_gray));
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.base_black));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.base_white));
			if (item.getStatus() == 0) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.base_blue));
			} else {
				// An ARGB literal: alpha FF (opaque), red FF, green 77, blue 00, which is orange.
				holder.nameView.setTextColor(0xFFFF7700);
			}
		}
		
		holder.nameView.setText(this.getMessage(position).getName());
		holder.contentView.setText(this.getMessage(position).getContent());
		
		return convertView;
	}

}
