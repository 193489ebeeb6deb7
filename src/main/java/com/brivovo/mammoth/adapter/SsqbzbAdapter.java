/*
 * Shows each AnchorBean.ListBean entry as a row from R.layout.shoushengyin_layout, with its icon
 * loaded by Glide and its name as text. Recycled rows bring their ViewHolder back through the view
 * tag, and new rows get a fresh one.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.AnchorBean;

import java.util.List;

public class SsqbzbAdapter extends BaseAdapter {
    List<AnchorBean.ListBean> list;

    public SsqbzbAdapter(List<AnchorBean.ListBean> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root element's layout attributes are not applied
            // against the list.
            convertView = View.inflate(parent.getContext(), R.layout.shoushengyin_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.img);
        viewHolder.radio_title = (TextView) convertView.findViewById(R.id.textview_01);
        // The icon URL goes straight to Glide; because the load is bound to this ImageView, a
        // recycled row's earlier request for another position is replaced.
        Glide.with(viewHolder.radio_imageview).load(list.get(position).getIcon()).into(viewHolder.radio_imageview);
        viewHolder.radio_title.setText(""+list.get(position).getName());
        return convertView;
    }


    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title;
    }

}
