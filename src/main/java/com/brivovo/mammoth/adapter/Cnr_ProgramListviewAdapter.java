/*
 * Binds a channel's program schedule to rows that show the start-end time range and the program
 * name. A horn icon appears only on the row whose position equals selectedPosition.
 * setSelectedPosition only stores that position, so rows change on their next bind.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.Cnr_programBean;

import java.util.List;

public class Cnr_ProgramListviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference; each row reads its entry from it at bind time.
     */
    List<Cnr_programBean.DataBean.ProgramBean> list;

    /**
     * Integer.MAX_VALUE can never equal a real row position, so no row is marked until
     * setSelectedPosition is called.
     */
    private int selectedPosition = Integer.MAX_VALUE;
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public Cnr_ProgramListviewAdapter(List<Cnr_programBean.DataBean.ProgramBean> list, int todaytime) {
        this.list = list;
        this.todaytime = todaytime;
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

    int todaytime;
    int hstime,mstime;
    int pp = 1;
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A new row stores a fresh holder as its tag, and a recycled row returns its existing
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.programlistviewlayout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.radio_imageview = (ImageView) convertView.findViewById(R.id.imageview_01);
        holder.radio_title_01 = (TextView) convertView.findViewById(R.id.text_01);
        holder.radio_title_02 = (TextView) convertView.findViewById(R.id.text_02);
        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

        // The icon has to be hidden explicitly on the other rows, or a row recycled from the
        // selected position would keep showing it.
        if (selectedPosition == position){
            holder.radio_imageview.setVisibility(View.VISIBLE);
            holder.radio_imageview.setImageResource(R.drawable.horn);
        }else {
            holder.radio_imageview.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns null fields into the text null; a start of
        // 08:00 and an end of 09:00 would display as 08:00-09:00.
        holder.radio_title_01.setText("" + list.get(position).getStart() + "-" + list.get(position).getEnd());
        holder.radio_title_02.setText("" + list.get(position).getProgramName());
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout linearLayout;
        TextView radio_title_01, radio_title_02;
        ImageView radio_imageview;
    }
}
