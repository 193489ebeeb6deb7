/*
 * Shows a grid of ColumnBean icons, one ImageView per cell, and broadcasts an Intent with action
 * "Girdview" and extra n="1" whenever the last cell is bound. The icon string picks the source:
 * empty uses a bundled default, a value starting with "http" loads as a full URL, and anything
 * else is appended to a fixed host.
 */
package com.brivovo.mammoth.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.ColumnBean;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {

    class ViewHolder {
        ImageView doc_img;
    }

    List<ColumnBean> list;

    public GridviewAdapter(List<ColumnBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.activitygridviewlayout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The check runs on every bind of the last position, so scrolling that cell back into view
        // sends the broadcast again.
        if (position == list.size() - 1) {
            Intent intent = new Intent("Girdview");
            intent.putExtra("n", "1");
            parent.getContext().sendBroadcast(intent);
        }

        holder.doc_img = (ImageView) convertView.findViewById(R.id.doc_img);
        if (list.get(position).getIcon().equals("")) {
            holder.doc_img.setImageResource(R.drawable.default_01);

        } else {
            if (list.get(position).getIcon().substring(0, 4).equals("http")) {
                Glide.with(holder.doc_img).load(list.get(position).getIcon()).into(holder.doc_img);
            } else {
                // A relative value such as "/img/a.png" is loaded from the fixed host followed by
                // that path.
                Glide.with(holder.doc_img).load("https://www.app.example" + list.get(position).getIcon()).into(holder.doc_img);
            }

        }


        return convertView;
    }
}
