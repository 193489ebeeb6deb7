/*
 * Shows MainListviewBean.ListBean entries in rows of R.layout.xiaoxilistviewlayout, with time and
 * title text and an image loaded from the src URL. The image view's own tag records the src last
 * sent to Glide for it, so rebinding a recycled row with the same src starts no new request. The
 * row view's tag holds the ViewHolder instead.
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

public class XiaoxiListViewAdapter extends BaseAdapter {

    List<MainListviewBean.ListBean> list;

    public XiaoxiListViewAdapter(List<MainListviewBean.ListBean> list) {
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
            convertView = View.inflate(parent.getContext(), R.layout.xiaoxilistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The ImageView's tag is separate from convertView's tag; the row tag holds the holder,
        // and this view's tag caches the last loaded src.
        viewHolder.listview_imageview_01 = (ImageView) convertView.findViewById(R.id.img);
        viewHolder.listview_textview_01 = (TextView) convertView.findViewById(R.id.riqi);
        viewHolder.listview_textview_02 = (TextView) convertView.findViewById(R.id.my_msg_act);

        // The "" prefix turns a null time or title into the text "null".
        viewHolder.listview_textview_01.setText(""+list.get(position).getTime());
        viewHolder.listview_textview_02.setText(""+list.get(position).getTitle());
        // Only reload the image when the bound source changed
        if(!list.get(position).getSrc().equals(viewHolder.listview_imageview_01.getTag())){
            Glide.with(viewHolder.listview_imageview_01).load(list.get(position).getSrc()).into(viewHolder.listview_imageview_01);
            // The tag is set after the load starts and compared with equals on the next bind, so
            // getSrc must be non-null. Example: binding one view to "a.png", then "b.png", then
            // "b.png" again starts two loads, not three.
            viewHolder.listview_imageview_01.setTag(list.get(position).getSrc());
        }

        return convertView;
    }


    class ViewHolder {
        ImageView listview_imageview_01;
        TextView listview_textview_01, listview_textview_02;
    }

}
