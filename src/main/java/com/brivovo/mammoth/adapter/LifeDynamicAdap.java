/*
 * Lists NewsItem entries. Each row shows the origin in square brackets, the publish time made
 * readable by FormatUtils, and the title. The adapter owns its list, and callers fill it through
 * clear and addAll. Neither method notifies the list view, so callers must do that themselves.
 */
package com.brivovo.mammoth.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class LifeDynamicAdap extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Created empty here, so getCount returns 0 until addAll is called.
     */
    List<NewsItem> list = new ArrayList<>();

    public LifeDynamicAdap(Activity activity) {
        inflater = activity.getLayoutInflater();
        // formatUtils has no initializer, so setting it here in the constructor gives it its only
        // value before any bind.
        formatUtils = new FormatUtils();
    }

    FormatUtils formatUtils;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed above a
        // row.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // The holder finds its views once here, and later binds reuse it through the row's
            // tag.
            convertView = inflater.inflate(R.layout.item_lifedynamic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        NewsItem item = list.get(position);
        // An origin of "City News" is shown as "[City News]".
        holder.textView_01.setText("[" + item.getOrigin() + "]");
        holder.textview_04.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));
        holder.textview_03.setText(item.getTitle());


        return convertView;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Appends without checking for duplicates, so adding the same page twice shows its items
     * twice.
     */
    public void addAll(List<NewsItem> list) {
        this.list.addAll(list);
    }


    class ViewHolder {

        TextView textView_01;
        TextView textview_04;
        TextView textview_03;

        public ViewHolder(View convertView) {
            textView_01 = (TextView) convertView.findViewById(R.id.tagtext);

            textview_04 = (TextView) convertView.findViewById(R.id.stamptext);
            textview_03 = (TextView) convertView.findViewById(R.id.contenttext);


        }
    }

}
