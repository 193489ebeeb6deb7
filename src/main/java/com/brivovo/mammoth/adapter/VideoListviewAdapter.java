/*
 * Renders LiveBean.DataBean entries as rows of R.layout.videolistviewlayout. Each row shows the
 * title, remark and start time as text, the logo loaded by Glide, and a status image chosen from
 * the live_state value. Rows are recycled through a ViewHolder stored in the view tag, and their
 * views are looked up again on each bind.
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

public class VideoListviewAdapter extends BaseAdapter {

    List<LiveBean.DataBean> list;
    int pager = 1;

    public VideoListviewAdapter(List<LiveBean.DataBean> list) {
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
        ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.videolistviewlayout, null);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        viewHloder.imageview_01 = (ImageView) convertView.findViewById(R.id.imageview_01);
        viewHloder.imageview_03 = (ImageView) convertView.findViewById(R.id.imageview_03);
        viewHloder.textview_01 = (TextView) convertView.findViewById(R.id.textview_01);
        viewHloder.textview_02 = (TextView) convertView.findViewById(R.id.textview_02);
        viewHloder.textview_03 = (TextView) convertView.findViewById(R.id.textview_03);


        // Appending "" after each getter turns a null value into the text "null".
        viewHloder.textview_01.setText(list.get(position).getLive_title()+"");
        viewHloder.textview_02.setText(list.get(position).getLive_remark()+"");
        Glide.with(viewHloder.imageview_01).load(list.get(position).getLogo()).into(viewHloder.imageview_01);
        // Only the exact string "1" selects the zhibozhong drawable; any other value, such as "0"
        // or " 1", selects huikan. live_state must be non-null here because equals is called on
        // it. Both branches set an image, so a recycled row never keeps the previous item's status
        // icon.
        if(list.get(position).getLive_state().equals("1")){
            viewHloder.imageview_03.setImageResource(R.drawable.zhibozhong);
        }else {
            viewHloder.imageview_03.setImageResource(R.drawable.huikan);
        }
        // The start time is shown exactly as the bean returns it, with no formatting applied here.
        viewHloder.textview_03.setText(""+list.get(position).getStart_time());
        pager++;
        return convertView;
    }


    class ViewHolder {
        ImageView imageview_03;
        ImageView imageview_01;
        TextView textview_01, textview_02,textview_03;
    }
}
