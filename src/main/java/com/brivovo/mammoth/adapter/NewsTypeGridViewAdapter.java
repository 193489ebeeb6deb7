/*
 * Fills a grid with news-type icons and names. getView inflates a new main_gridview_item view on
 * every call instead of reusing convertView, so no state carries over between cells. Each icon is
 * loaded by Universal Image Loader from the media server prefix joined to the entry's type
 * address. An entry flagged isLast at position 0 shows the add-subscription drawable as its
 * background instead, and no text is set for it.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.http.MyApplication;

import java.util.List;

public class NewsTypeGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NewsTypeDB> list;

	public NewsTypeGridViewAdapter(Context context, List<NewsTypeDB> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself, boxed as an Integer, rather than the NewsTypeDB at that
		// position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.main_gridview_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.icon = (ImageView) view.findViewById(R.id.main_gridview_item_img);
		viewHolder.content = (TextView) view.findViewById(R.id.main_gridview_item_tv);
		NewsTypeDB item = list.get(position);
		// Entries not flagged last, and flagged entries at any position other than 0, are bound
		// the same way.
		if (item.isLast() == false) {
			String content = item.getTypename();
			ImageLoader.getInstance().displayImage("http://media-server.example:53808/"+item.getTypeaddress(), viewHolder.icon, MyApplication.options);
			viewHolder.content.setText(content);
		} else {
			if(position==0){
				// Only the background is set here; the text view keeps whatever the layout
				// defines.
				viewHolder.icon.setBackgroundResource(R.drawable.addsubscribe);
			}else{
				String content = item.getTypename();
				ImageLoader.getInstance().displayImage("http://media-server.example:53808/"+item.getTypeaddress(), viewHolder.icon, MyApplication.options);
				viewHolder.content.setText(content);
			}

		}


		return view;
	}

	static class ViewHolder {
		
		public ImageView icon;
		public TextView content;

	}

}
