/*
 * Shows the same nine-cell image grid, fed here from YiGuanZhuBean article images. Glide is scoped
 * to the Context given at construction instead of to the view.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.YiGuanZhuBean;
import com.brivovo.mammoth.personview.RoundAngleImageView;

import java.util.List;

public class JiuGongGeAdapter02 extends BaseAdapter {
    Context context;
    List<YiGuanZhuBean.ArticlesBean.ImagesBean> list;

    public JiuGongGeAdapter02(Context context, List<YiGuanZhuBean.ArticlesBean.ImagesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Lists longer than nine are cut to their first nine entries. An empty list gives an empty
        // grid.
        if (list.size() > 9) {
            return 9;
        } else {
            return list.size();
        }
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_img_gridcolumn3, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The lookup runs on every bind, so a recycled cell has its ImageView fetched again before
        // loading.
        holder.imageview = convertView.findViewById(R.id.img);
        // Calling into() on a reused ImageView replaces that view's earlier request, so a fast
        // scroll does not leave an old image loading into the cell.
        Glide.with(context).load("https://media.example:11180" + list.get(position).getUrl()).into(holder.imageview);

        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView imageview;
    }
}
