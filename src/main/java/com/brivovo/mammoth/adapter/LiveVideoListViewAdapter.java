/*
 * Lists LiveBean.DataBean channels with their remark, title and logo. Each row's ImageView is
 * tagged with the logo string last applied to it. A rebind with that same logo skips the image
 * work. An empty logo shows default_01, and any other logo is loaded through Glide.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.LiveBean;

import java.util.List;

public class LiveVideoListViewAdapter extends BaseAdapter {
    List<LiveBean.DataBean> list;
    int pager = 1;


    public LiveVideoListViewAdapter(List<LiveBean.DataBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The lookups run on every bind, so the holder only groups the references for the lines
        // below.
        holder.imageview_01 = (ImageView) convertView.findViewById(R.id.image_logo);
        holder.textview_01 = (TextView) convertView.findViewById(R.id.text_zubo);
        holder.textview_02 = (TextView) convertView.findViewById(R.id.text_title);

        // Prefixing "" shows a null remark or title as the text "null".
        holder.textview_01.setText("" + list.get(position).getLive_remark());
        holder.textview_02.setText("" + list.get(position).getLive_title());


        // Compares the logo with the tag left by the last bind. A recycled row that last showed
        // the same logo keeps its image and makes no new request. On a first bind there is no tag
        // yet, so the logo always loads.
        if (!list.get(position).getLogo().equals(holder.imageview_01.getTag()))

        {

            if ("".equals(list.get(position).getLogo())) {
                // Clearing cancels any request still running for an earlier logo, so it cannot
                // overwrite the default image.
                Glide.with(holder.imageview_01).clear(holder.imageview_01);
                holder.imageview_01.setImageResource(R.drawable.default_01);
            } else {
                Glide.with(holder.imageview_01).load(list.get(position).getLogo()).into(holder.imageview_01);
            }
            // Recorded after the image is set so the next bind of this view can compare against
            // it.
            holder.imageview_01.setTag(list.get(position).getLogo());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageview_01;

        TextView textview_01;
        TextView textview_02;
    }
}
