/*
 * Backs a list of ZhiboBean rows. Each row shows the item title twice, once as the heading and
 * once after the "正在播出：" prefix. The zhibo button is highlighted on the one row whose index equals
 * selectedPosition. setSelectedPosition only stores the index and does not ask the list to redraw,
 * so the new colors appear after the list view is notified. Tapping a row's dianbo view opens
 * DianBoTvActivity.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.DianBoTvActivity;
import com.brivovo.mammoth.model.ZhiboBean;

import java.util.List;

public class JiemuDanAdapter extends BaseAdapter {
    private Context context;
    List<ZhiboBean> zhiboBeanList;
    List<String> list;
    /**
     * Starts at 0, so the first row is highlighted until another index is set. An index outside
     * 0..getCount()-1 highlights no row.
     */
    private int selectedPosition = 0;  // 选中的位置

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public JiemuDanAdapter(Context context, List<ZhiboBean> zhiboBeanList) {
        this.context = context;
        this.zhiboBeanList = zhiboBeanList;
    }

    @Override
    public int getCount() {
        // Reads the caller's list on every call, so edits to that list show up once the list view
        // is notified.
        return zhiboBeanList.size();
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
        // A new row is inflated only when the list view offers no recycled one. A recycled row
        // already carries its ViewHolder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.shitingfragment_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The lookups run on every bind, recycled rows included, so the holder groups references
        // rather than saving the lookups.
        holder.title = convertView.findViewById(R.id.title);
        holder.jiemu = convertView.findViewById(R.id.jiemu);
        holder.zhibo = convertView.findViewById(R.id.zhibo);
        holder.dianbo = convertView.findViewById(R.id.dianbo);

        holder.title.setText(zhiboBeanList.get(position).getTitle());
        holder.jiemu.setText("正在播出：" + zhiboBeanList.get(position).getTitle());


        // Each bind sets either the selected or the unselected style, so a recycled row never
        // keeps the highlight from the position it showed before.
        if (selectedPosition == position) {
            holder.zhibo.setTextColor(Color.parseColor("#FFFFFF"));
            holder.zhibo.setBackgroundResource(R.drawable.hong5_yuanjiao);
        } else {
            holder.zhibo.setTextColor(Color.parseColor("#999999"));
            holder.zhibo.setBackgroundResource(R.drawable.hui05_yuanjiao);

        }
        // A fresh listener replaces the previous one on each bind. The intent carries no extras,
        // so the opened screen gets no data about this row.
        holder.dianbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DianBoTvActivity.class);
                context.startActivity(intent);
            }
        });
        holder.zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView title;
        TextView jiemu;
        TextView zhibo;
        TextView dianbo;

    }
}
