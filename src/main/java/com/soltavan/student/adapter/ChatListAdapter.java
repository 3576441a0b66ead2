/*
 * Backs a list view with ChatItem rows, binding each item's head image, other info, title, time
 * and new-message marker into a row layout. getView inflates a row only when it gets no recycled
 * view, keeps the row's child views in a ChatViewHolder stored as the view tag, and rebinds every
 * field from the list on each call.
 */
package com.soltavan.student.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.student.model.ChatItem;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter
{
	private Activity activity;
	private List<ChatItem> chats=new ArrayList<ChatItem>();
	
	public ChatListAdapter(Activity activity,List<ChatItem> chats)
	{
		super();
		this.activity=activity;
		// The field holds the caller's list reference, so later changes to that list show after
		// notifyDataSetChanged.
		this.chats=chats;
	}
	
	public ChatItem getChat(int i)
	{
		return chats.get(i);
	}
	
	@Override
	public int getCount() 
	{
		return chats.size();
	}

	@Override
	public Object getItem(int index) 
	{
		return getChat(index);
	}

	@Override
	public long getItemId(int index) 
	{
		return index;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ChatViewHolder vHolder;
		// Only a new row pays for inflation and findViewById; a recycled row takes its holder from
		// the tag.
		if(convertView==null)
		{
			convertView=LayoutInflater.from(activity).inflate(R.layout.chat_list_item, null);
			vHolder=new ChatViewHolder(this);
			vHolder.headView=(ImageView) convertView.findViewById(R.id.chat_list_ivHeadImage);
			vHolder.otherView=(TextView) convertView.findViewById(R.id.chat_list_tvOther);
			vHolder.titleView=(TextView) convertView.findViewById(R.id.chat_list_tvTitle);
			vHolder.timeView=(TextView) convertView.findViewById(R.id.chat_list_tvTime);
			vHolder.newMessageView=convertView.findViewById(R.id.chat_list_newMessage);
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder=(ChatViewHolder) convertView.getTag();
		}
		vHolder.headView.setImageDrawable(getChat(index).getHeadDrawable(activity));
		vHolder.otherView.setText(getChat(index).getOtherInfo());
		vHolder.titleView.setText(getChat(index).getTitle());
		vHolder.timeView.setText(getChat(index).getTime());
		// Both branches set visibility because a recycled row may still show the marker from its
		// previous item.
		if(getChat(index).hasNewMessage()==true)
		{
			vHolder.newMessageView.setVisibility(View.VISIBLE);
		}
		else
		{
			vHolder.newMessageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
