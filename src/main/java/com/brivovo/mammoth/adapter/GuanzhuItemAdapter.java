/*
 * Displays GuanzhuItemBean.ChildrenBean entries as rows with an avatar, a title and a description,
 * loading the avatar from getSrc through Glide. Rows reuse a ViewHolder stored in the view tag,
 * yet its fields are found again on every bind. Tapping the header layout only turns its
 * background gray.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.GuanzhuItemBean;
import com.brivovo.mammoth.personview.AvatarImageView;

import java.util.List;

public class GuanzhuItemAdapter extends BaseAdapter {
    public class ViewHolder {
        AvatarImageView logo;
        TextView name, context;
        RelativeLayout guanzu_rela;
    }

    List<GuanzhuItemBean.ChildrenBean> list;

    public GuanzhuItemAdapter(List<GuanzhuItemBean.ChildrenBean> list) {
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
            // View.inflate with a null root returns the inflated view unattached, and the list
            // view then adds it itself.
            convertView = View.inflate(parent.getContext(), R.layout.item_my_attentslayout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.logo = (AvatarImageView) convertView.findViewById(R.id.iconimg_header);
        holder.name = (TextView) convertView.findViewById(R.id.nametext);
        holder.context = (TextView) convertView.findViewById(R.id.contenttext);
        holder.guanzu_rela = (RelativeLayout) convertView.findViewById(R.id.gzlayout_header);

        Glide.with(holder.logo).load(list.get(position).getSrc()).into(holder.logo);
        // The empty-string prefix turns a null title or description into the text "null".
        holder.name.setText(""+list.get(position).getTitle());
        holder.context.setText(""+list.get(position).getDesc());
        // Each bind sets a fresh listener over the old one; a click changes only the clicked
        // view's background.
        holder.guanzu_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.btn_radius_gray);
            }
        });
        return convertView;
    }
}
