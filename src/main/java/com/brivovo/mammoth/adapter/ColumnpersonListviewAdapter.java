/*
 * Binds entries to rows of three text views showing the channel, title and time, reusing rows
 * through a ViewHolder kept in the view's tag.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.MainListviewBean;

import java.util.List;

public class ColumnpersonListviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so the rows reflect its contents at bind time.
     */
    List<MainListviewBean.ListBean> list;

    public ColumnpersonListviewAdapter(List<MainListviewBean.ListBean> list) {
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
    public View getView(int position,  View convertView, ViewGroup parent) {
        // A new row stores a fresh holder as its tag, and a recycled row returns its existing
        // holder.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.columnlistviewlayout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ids do not follow field order: item_text shows the channel, item_text02 the title
        // and item_text03 the time.
        holder.radio_title = (TextView) convertView.findViewById(R.id.item_text);
        holder.radio_context = (TextView) convertView.findViewById(R.id.item_text02);
        holder.radio_time = (TextView) convertView.findViewById(R.id.item_text03);
        // Prefixing with an empty string turns each value, null or not, into text without
        // throwing.
        holder.radio_title.setText("" + list.get(position).getChannel());
        holder.radio_time.setText("" + list.get(position).getTime());
        holder.radio_context.setText("" + list.get(position).getTitle());
        return convertView;
    }

    /**
     * The holder's views are looked up again on every bind.
     */
    class ViewHolder {
        TextView radio_time, radio_title, radio_context;
    }
}
