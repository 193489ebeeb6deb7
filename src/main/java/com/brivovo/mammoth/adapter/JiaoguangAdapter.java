/*
 * Binds JiaoguangBean items to rows built from multi_news_1imgright. Each row shows a picture
 * loaded by Glide from a fixed host prefix joined to the bean's image path, plus the bean's title.
 * The timestamp slot always shows one constant label, not data from the bean.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.JiaoguangBean;

import java.util.List;

public class JiaoguangAdapter extends BaseAdapter {

    List<JiaoguangBean> list;

    public JiaoguangAdapter(List<JiaoguangBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and attached as the tag only when a new row is inflated, and
        // recycled rows hand it back through getTag.
        ViewHolder MyViewHolder;
        if (convertView == null) {
            MyViewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.multi_news_1imgright, null);
            convertView.setTag(MyViewHolder);
        } else {
            MyViewHolder = (ViewHolder) convertView.getTag();
        }

       // The lookups run on every bind, so the holder always matches the view being returned.
       MyViewHolder.muti_image_01 = convertView.findViewById(R.id.img);
        MyViewHolder.mutil_title = convertView.findViewById(R.id.titletext);
        MyViewHolder.mutil_time = convertView.findViewById(R.id.stamptext);


        // The URL is formed by plain concatenation, so a null image path becomes the literal text
        // "null" at the end of the URL.
        Glide.with(MyViewHolder.muti_image_01).load("https://img.jgrm.net/"+list.get(position).getImage()).into(MyViewHolder.muti_image_01);
        MyViewHolder.mutil_title.setText(""+list.get(position).getTitle());
        // The same constant label is written for every row, whatever the bean holds.
        MyViewHolder.mutil_time.setText("交广领航");



        return convertView;
    }

    public class ViewHolder {
        ImageView muti_image_01;
        TextView mutil_title;
        TextView mutil_time;


    }
}
