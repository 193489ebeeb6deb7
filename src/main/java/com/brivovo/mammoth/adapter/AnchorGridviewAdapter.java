/*
 * Binds news items to grid cells that show the item's first cover image with rounded corners and
 * its title. Cells are reused through a ViewHolder kept in the view's tag, and Glide is asked to
 * load the image on every bind.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.pysh.UIUtils;

import java.util.List;

public class AnchorGridviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so changes to that list show up on the next bind.
     */
    List<NewsItem> list;

    public AnchorGridviewAdapter(List<NewsItem> list) {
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
        // Shared preferences are initialised with the parent's context on each call, before the
        // cell is built.
        SharePreferenceU.initPrefers(parent.getContext());
        ViewHolder holder = null;
        // A fresh cell stores a new holder as its tag, and a reused cell returns its existing
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.podcast_item_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_image = convertView.findViewById(R.id.item_image);
        holder.item_text = convertView.findViewById(R.id.item_text);

        // Only the first cover image is loaded, so every item needs at least one cover entry; the
        // corner radius is 5 dp converted to pixels for the device's density.
        Glide.with(parent.getContext())
                .load(list.get(position).getCoverImagesList().get(0).getUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(UIUtils.dp2px(5))))
                .into(holder.item_image);
        holder.item_text.setText(list.get(position).getTitle());
        return convertView;
    }

    /**
     * The holder keeps the two cell views, which getView looks up again on every bind rather than
     * only at inflation.
     */
    class ViewHolder {
        ImageView item_image;
        TextView item_text;
    }
}
