/*
 * Shows news types as a text list in which selectflag 1 draws a row with the main_left_blue
 * background and white text, and selectflag 0 with whitesmoke and gray. Rows are recycled through
 * a ViewHolder kept in the view tag, so colors and visibility are set again on every bind. For
 * every row after the first, the row's new_type_view is hidden when the row's own selectflag is 1
 * and shown otherwise.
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
import com.brivovo.mammoth.database.NewsTypeDB;

import java.util.ArrayList;

public class NewsTypeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<NewsTypeDB> list;
	public NewsTypeListAdapter(Context context, ArrayList<NewsTypeDB> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsTypeDB nt = list.get(position);
        // The holder is assigned on both branches below: created on inflation, or taken from the
        // recycled view's tag.
        ViewHolder viewHolder ;
		if (convertView==null){
            inflater = LayoutInflater.from(context);
             convertView = inflater.inflate(R.layout.news_type_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.news_type_name = (TextView) convertView.findViewById(R.id.news_type_item_name);
            viewHolder.view = (View)convertView.findViewById(R.id.new_type_view);
			viewHolder.news_type_list_bg = (LinearLayout)convertView.findViewById(R.id.news_type_list_bg);
            // The tag carries the holder to later calls that receive this view as convertView.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.news_type_name.setText(nt.getTypename());
        // The loop matches at most two indices. i == position - 1 sets new_type_view, and i ==
        // position sets the colors. For position 2 in a five-item list, i = 1 sets new_type_view
        // from this row's flag and i = 2 sets the colors. At position 0 no index equals -1, so
        // new_type_view keeps its previous visibility.
        for(int i=0;i<list.size();i++) {
            if (i == position - 1) {
                if (nt.getSelectflag() == 1) {
                    viewHolder.view.setVisibility(View.GONE);
                } else {
                    viewHolder.view.setVisibility(View.VISIBLE);
                }

            }

            // Selectflag values other than 0 and 1 set no colors, so a recycled row keeps those of
            // the row it last showed.
            if(position==i){
                if (nt.getSelectflag() == 0) {
                    viewHolder.news_type_list_bg.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
                    viewHolder.news_type_name.setTextColor(context.getResources().getColor(R.color.gray));
                }else if (nt.getSelectflag() == 1) {
                    viewHolder.news_type_list_bg.setBackgroundColor(context.getResources().getColor(R.color.main_left_blue));
                    viewHolder.news_type_name.setTextColor(context.getResources().getColor(R.color.white));
                }
            }

            }
        return convertView;
	}
	static class ViewHolder {
		private TextView news_type_name;
		private View view;
		private LinearLayout news_type_list_bg;

	}
}
