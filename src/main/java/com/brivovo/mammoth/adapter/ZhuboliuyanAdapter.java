/*
 * Binds a list of Video items to zhuboliuyan_layout rows in a ListView, each showing the item's
 * src image in a RoundAngleImageView through Glide, plus its title and its description. getView
 * takes the ViewHolder from the row's tag when it is handed a recycled row, looks the holder's
 * views up again, and binds the item at that position.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.myvideoview.Video;
import com.brivovo.mammoth.personview.RoundAngleImageView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ZhuboliuyanAdapter extends BaseAdapter {
    Calendar cal = new GregorianCalendar();
    List<Video> list;
    public ZhuboliuyanAdapter(List<Video> list){
        this.list=list;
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

        ViewHolder viewHolder =null;
        if(null==convertView) {
            viewHolder=new ViewHolder();
            // View.inflate is static, so calling it through the null convertView does not throw.
            convertView = convertView.inflate(parent.getContext(), R.layout.zhuboliuyan_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.image=(RoundAngleImageView)convertView.findViewById(R.id.image);
        viewHolder.title=(TextView)convertView.findViewById(R.id.title);
        viewHolder.text_context=(TextView)convertView.findViewById(R.id.contenttext);
        // Glide's into on a recycled view replaces any earlier request for that view, so a late
        // image for the row's previous position does not land here.
        Glide.with(viewHolder.image)
                .load(list.get(position).getSrc()).into(viewHolder.image);
        viewHolder.title.setText(""+list.get(position).getTitle());
        viewHolder.text_context.setText(""+list.get(position).getDesc());
        return convertView;
    }
    class ViewHolder {
        RoundAngleImageView image;
        TextView title; //标题
        TextView text_context; //内容
    }
}
