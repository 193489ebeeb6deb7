/*
 * Holds the article rows for LifeDynamicActivity in an in-memory list and renders each row's
 * origin, publish date and title through a ViewHolder stored in the row view's tag. clear() and
 * addAll() change only the list, so the caller must call notifyDataSetChanged afterwards, as the
 * activity does after each response.
 */
package com.brivovo.mammoth.m_service;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class LifeDynamicAdap extends BaseAdapter {

    List<NewsItem> list = new ArrayList<>();
    LayoutInflater inflater;


    public LifeDynamicAdap(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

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
        // Ids are positions, so they change whenever clear() and addAll() reorder the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Row views are recycled: a new row is inflated only when the ListView has none to reuse,
        // and otherwise its cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lifedynamic, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsItem newsItem = list.get(position);

        // Origin is shown in brackets, for example "X" becomes "[X]"; a null origin becomes
        // "[null]" through string concatenation.
        viewHolder.textView_01.setText("[" + newsItem.getOrigin() + "]");
        viewHolder.textview_04.setText(newsItem.getPublishDate());
        viewHolder.textview_03.setText(newsItem.getTitle());

        return convertView;
    }

    public void clear() {
        list.clear();
    }

    public void addAll(List<NewsItem> content) {
        list.addAll(content);
    }

    class ViewHolder {
        TextView textView_01;
        TextView textview_04;
        TextView textview_03;
        public ViewHolder(View view) {
            // textView_01 is bound to tagtext, textview_04 to stamptext and textview_03 to
            // contenttext.
            textView_01 = (TextView) view.findViewById(R.id.tagtext);
            textview_04 = (TextView) view.findViewById(R.id.stamptext);
            textview_03 = (TextView) view.findViewById(R.id.contenttext);
        }
    }
}
