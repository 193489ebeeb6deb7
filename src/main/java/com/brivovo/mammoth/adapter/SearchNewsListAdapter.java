/*
 * Lists search results with one search_news_list_item row per NewsDB, from a list held by
 * reference. Rows are recycled through a ViewHolder kept in the view's tag, so the three TextViews
 * are looked up only once per inflated row. Title, type name and date string are rewritten on
 * every bind, so a reused row shows only the current item.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsDB;

import java.util.ArrayList;

/**
 * Search results: one search_news_list_item row per NewsDB, its title, type name and publish
 * date.
 */
public class SearchNewsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NewsDB> list;

	public SearchNewsListAdapter(Context context, ArrayList<NewsDB> list) {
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
		// The id is just the position, not the news id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the row's layout params
			// without attaching it twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_news_list_item, parent, false);
			holder = new ViewHolder();
			holder.news_list_item_title = (TextView) convertView.findViewById(R.id.news_list_item_title);
			holder.news_list_item_type = (TextView) convertView.findViewById(R.id.news_list_item_type);
			holder.news_list_item_time = (TextView) convertView.findViewById(R.id.news_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsDB n = list.get(position);
		// All three texts are set on every bind; a null value shows as empty text.
		holder.news_list_item_title.setText(n.getTitle());
		holder.news_list_item_type.setText(n.getTypename());
		holder.news_list_item_time.setText(n.getPublishdateStr());
		return convertView;
	}

	/**
	 * Caches the three TextViews for reuse when the row is recycled.
	 */
	class ViewHolder {
		TextView news_list_item_title;
		TextView news_list_item_type;
		TextView news_list_item_time;
	}
}
