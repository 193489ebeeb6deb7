/*
 * Lists GuanzhuItemBean titles and highlights one row: the row at selectedPosition gets a red
 * backing view and every other row a light gray one. setSelectedPosition only stores the value;
 * the new colors appear when rows are next bound, for example after notifyDataSetChanged.
 */
package com.brivovo.mammoth.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.GuanzhuItemBean;

import java.util.List;

public class Guanzuson01Adapter extends BaseAdapter {
    class ViewHolder {
        TextView back;
        TextView name;
    }

    List<GuanzhuItemBean> list;

    public Guanzuson01Adapter(List<GuanzhuItemBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.sonfragmentitem01_layout, null);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.back = (TextView) convertView.findViewById(R.id.backimg);
        holder.name = (TextView) convertView.findViewById(R.id.nametext);

        holder.name.setText(list.get(position).getTitle());

        // Both branches set a color, so a recycled row never keeps the highlight of the position
        // it showed before.
        if (selectedPosition == position) {
            holder.back.setBackgroundColor(Color.parseColor("#CC0000"));
        } else {
            holder.back.setBackgroundColor(Color.parseColor("#f5f5f5"));

        }

        return convertView;
    }

    /**
     * Integer.MAX_VALUE matches no real position, so no row is highlighted until a selection is
     * set.
     */
    private int selectedPosition = Integer.MAX_VALUE;


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


}
