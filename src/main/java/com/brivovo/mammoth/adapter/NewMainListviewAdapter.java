/*
 * Feeds a ListView with one row per MainListviewBean.ListBean entry, inflating R.layout.list_item
 * and reusing recycled rows through a ViewHolder kept in each row's tag. getView fills the title,
 * time and channel text and hides the top label. It shows the row image from a default drawable or
 * through Glide, and skips the load when the image view's tag already holds the same source
 * string.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.MainListviewBean;

import java.util.List;

public class NewMainListviewAdapter extends BaseAdapter {

    List<MainListviewBean.ListBean> list;

    int pager = 1;

    /**
     * The list is kept by reference, so edits made to it by the caller appear once the adapter is
     * told its data changed.
     */
    public NewMainListviewAdapter(List<MainListviewBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup view1) {
        ViewHolder viewholder;
        // A null view means there is no recycled row, so a new row is inflated and its holder is
        // stored as the tag; otherwise the holder is read back from that tag.
        if (view == null) {
            viewholder = new ViewHolder();
            view = View.inflate(view1.getContext(), R.layout.list_item, null);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        viewholder.radio_imageview = (ImageView) view.findViewById(R.id.item_image);
        viewholder.radio_title = (TextView) view.findViewById(R.id.item_text);
        viewholder.radio_context = (TextView) view.findViewById(R.id.item_text02);
        viewholder.top = (TextView) view.findViewById(R.id.top);
        viewholder.style = (TextView) view.findViewById(R.id.style);
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        viewholder.radio_title.setText("" + list.get(i).getTitle());
        viewholder.radio_context.setText("" + list.get(i).getTime());
        // Only reload the image when the recycled view shows a different source
        if (!list.get(i).getSrc().equals(viewholder.radio_imageview.getTag())) {
            // getSrc() must not be null, because equals is called on it above; an empty source
            // shows the bundled default image instead of going through Glide.
            if (list.get(i).getSrc().equals("")){
                viewholder.radio_imageview.setImageResource(R.drawable.default_01);
            } else {
                Glide.with(viewholder.radio_imageview).load(list.get(i).getSrc()).into(viewholder.radio_imageview);
            }

            // Storing the source as the tag lets the next bind of this recycled view compare
            // against it, so a row scrolled away and back with the same item keeps its image.
            viewholder.radio_imageview.setTag(list.get(i).getSrc());
        }
        viewholder.style.setText("" + list.get(i).getChannel());
        // Every row hides this label, whatever item it shows.
        viewholder.top.setVisibility(View.GONE);
        pager++;
        return view;
    }

    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_context;
        TextView radio_time;
        TextView style;
        TextView top;
    }

}
