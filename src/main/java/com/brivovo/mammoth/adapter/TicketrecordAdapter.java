/*
 * Lists exchange records with one ticketrecord_item row per Ticketrecord, from a list held by
 * reference. Each row's picture and two TextViews are found once, at inflation, and kept in a
 * ViewHolder stored in the view's tag. Recycled rows reuse the holder and have all three fields
 * rewritten, so no stale record shows.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.Ticketrecord;

import java.util.ArrayList;

/**
 * 兑换记录: one ticketrecord_item row per Ticketrecord, its picture (a drawable id kept as a
 * numeric string), date and content.
 */
public class TicketrecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Ticketrecord> list;

	public TicketrecordAdapter(Context context, ArrayList<Ticketrecord> list) {
		this.context = context;
		this.list = list;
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
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the row's layout params
			// while the ListView attaches the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.ticketrecord_item, parent, false);
			holder = new ViewHolder();
			holder.ticketrecord_item_picture = (ImageView) convertView.findViewById(R.id.ticketrecord_item_picture);
			holder.ticketrecord_item_data = (TextView) convertView.findViewById(R.id.ticketrecord_item_data);
			holder.ticketrecord_item_content = (TextView) convertView.findViewById(R.id.ticketrecord_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ticketrecord tc = list.get(position);
		// picture must be the decimal text of a drawable id; null or non-numeric text makes
		// parseInt throw NumberFormatException and the row cannot bind.
		holder.ticketrecord_item_picture.setImageResource(Integer.parseInt(tc.getPicture()));
		holder.ticketrecord_item_data.setText(tc.getData());
		holder.ticketrecord_item_content.setText(tc.getContent());
		return convertView;
	}

	/**
	 * Caches the row's picture and two TextViews so each is found only once.
	 */
	class ViewHolder {
		ImageView ticketrecord_item_picture;
		TextView ticketrecord_item_data;
		TextView ticketrecord_item_content;
	}
}
