/*
 * Feeds a grid of at most nine images from a MainListviewBean image list. Each cell loads its
 * image through Glide from a fixed host and port plus the item's URL path.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.MainListviewBean;
import com.brivovo.mammoth.personview.RoundAngleImageView;

import java.util.List;

public class JiuGongGeAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean.ImagesBean> list;

    public JiuGongGeAdapter(List<MainListviewBean.ListBean.ImagesBean> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        // Caps the grid at nine cells, so only the first nine images are shown. For example, a
        // list of 12 images gives 9 cells and a list of 4 gives 4.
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
        // Reuses the recycled cell and the holder kept in its tag when the grid provides one.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_img_gridcolumn3, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageview = convertView.findViewById(R.id.img);
        // getUrl() is appended straight after the host and port, so it has to be a server-relative
        // path. Calling into() on a reused ImageView replaces the request that cell started
        // earlier.
        Glide.with(holder.imageview).load("https://media.example:11180" + list.get(position).getUrl()).into(holder.imageview);
        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView imageview;
    }
}
