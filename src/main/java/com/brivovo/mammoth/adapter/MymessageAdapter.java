/*
 * Shows JPushDB messages in mymessage_item rows with title, push time and content, reusing a
 * ViewHolder stored in a recycled row's tag.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.JPushDB;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class MymessageAdapter extends BaseAdapter{
	
	private ArrayList<JPushDB> list;
	
	private Context context;
	
	public MymessageAdapter(Context context,ArrayList<JPushDB> list) {
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder created here is replaced by the one from the tag when the row is recycled.
		ViewHolder holder=new ViewHolder();
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.mymessage_item, null);
			holder.mymessage_item_title=(TextView) convertView.findViewById(R.id.mymessage_item_title);
			holder.mymessage_item_time=(TextView) convertView.findViewById(R.id.mymessage_item_time);
			holder.mymessage_item_content=(TextView) convertView.findViewById(R.id.mymessage_item_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.mymessage_item_title.setText(list.get(position).getTitle());
		// The fallback text stays when the push date, turned into a string by appending "", is
		// empty; otherwise TimeUtil gives a relative time.
		String timeStr = "暂无时间";
		if(EmptyUtil.IsNotEmpty(list.get(position).getPushdate() +"")){
			timeStr = TimeUtil.getRecentTimeDisplayOfUnixTimestamp(list.get(position).getPushdate());
		}
		holder.mymessage_item_time.setText(timeStr);
		holder.mymessage_item_content.setText(list.get(position).getContent());
		return convertView;
	}
	
	static class ViewHolder{
		TextView mymessage_item_title;
		TextView mymessage_item_time;
		TextView mymessage_item_content;
	}

}
