/*
 * Binds YinpinBean entries to rows with a title, a time and a cover image, and gives the second
 * image view a click handler that only shows a short toast. The cover uses a tag check: a source
 * that a recycled row already shows is not loaded again, and an empty source shows a default
 * drawable.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.YinpinBean;

import java.util.List;

public class DPZJListviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference; getView reads each entry directly from it.
     */
    List<YinpinBean.ListBean> list;

    public DPZJListviewAdapter(List<YinpinBean.ListBean> list) {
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

    /**
     * parent is final because the click listener created below captures it to get a context for
     * the toast.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.dblistviewitem_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.listview_imageview_01 = (ImageView) convertView.findViewById(R.id.listview_imageview_01);
        holder.listview_imageview_02 = (ImageView) convertView.findViewById(R.id.listview_imageview_02);
        holder.listview_imageview_03 = (ImageView) convertView.findViewById(R.id.listview_imageview_03);
        holder.listview_textview_01 = (TextView) convertView.findViewById(R.id.listview_textview_01);
        holder.listview_textview_02 = (TextView) convertView.findViewById(R.id.listview_textview_02);

        holder.listview_textview_01.setText("" + list.get(position).getTitle());
        holder.listview_textview_02.setText("" + list.get(position).getTime());
        // The image view's tag holds the source last bound to it, and when that matches this
        // entry's source the Glide load is skipped.
        if (!list.get(position).getSrc().equals(holder.listview_imageview_01.getTag())) {
            // An empty source shows the defzj drawable instead of loading from the network.
            if ("".equals(list.get(position).getSrc())) {
                holder.listview_imageview_01.setImageResource(R.drawable.defzj);
            } else {
                Glide.with(holder.listview_imageview_01).load(list.get(position).getSrc()).into(holder.listview_imageview_01);
            }
            // The tag is set in both branches so that the next bind of this view can compare
            // against it.
            holder.listview_imageview_01.setTag(list.get(position).getSrc());
        }
        // A new listener is attached on every bind and replaces the one left on a recycled row;
        // the toast uses the parent's context.
        holder.listview_imageview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(parent.getContext(), "暂未提供服务", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView listview_textview_01, listview_textview_02;
        ImageView listview_imageview_01, listview_imageview_02, listview_imageview_03;

    }
}
