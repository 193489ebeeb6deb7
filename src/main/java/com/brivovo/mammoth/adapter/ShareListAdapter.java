/*
 * Shows share entries as rows of title and content, with selected entries highlighted. getView
 * inflates a row only when no recycled view is given and keeps its child views in a ViewHolder
 * stored as the tag. On each call it rebinds both texts and sets the row background from the
 * entry's selection flag. Positions double as item ids.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.ShareDB;

import java.util.ArrayList;

public class ShareListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShareDB> list;
	private LayoutInflater inflater;

	public ShareListAdapter(Context context, ArrayList<ShareDB> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The entry must exist at this position; an index outside the list makes get throw.
		final ShareDB news = list.get(position);

		if (convertView == null) {
			// The inflater is looked up from the context again each time a new row is inflated,
			// and is then kept in the field.
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.share_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.share_list_item_title = (TextView) convertView
					.findViewById(R.id.share_list_item_title);
			viewHolder.share_list_item_content = (TextView) convertView
					.findViewById(R.id.share_list_item_content);
			viewHolder.share_list_item_ll = (LinearLayout) convertView
					.findViewById(R.id.share_list_item_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.share_list_item_title.setText(news.getTitle());
		viewHolder.share_list_item_content.setText(news.getContent());

		// A flag of 1 paints the row sky blue, and any other value, including 0, paints it white.
		// A recycled row therefore never keeps the highlight of the entry it showed before.
		if (news.getSelectFlag() == 1) {
			viewHolder.share_list_item_ll.setBackgroundColor(context.getResources()
					.getColor(R.color.skyblue));
		} else {
			viewHolder.share_list_item_ll.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		}
		
		return convertView;// 返回该View对象;
	}

	static class ViewHolder {
		public TextView share_list_item_title;
		public TextView share_list_item_content;
		public LinearLayout share_list_item_ll;
	}
}
