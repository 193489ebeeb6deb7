/*
 * Feeds a ListView with podcast entries from a list of PodCastHotData.Listbean, each row showing a
 * cover image, a title and a creation time. getView reuses a passed-in row and the ViewHolder
 * stored as its tag, then fills the views from the entry at the given position. It also attaches a
 * click listener to the enter_son icon. That listener starts PodcastSonActivity with the entry's
 * channel id and icon path.
 */
package com.brivovo.mammoth.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.PodcastSonActivity;
import com.brivovo.mammoth.data.PodCastHotData;

import java.util.List;

public class PodcostNewAdapter extends BaseAdapter {
    List<PodCastHotData.Listbean> list;

    public PodcostNewAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the size of the caller's list, which is stored rather than copied.
        // Changes to that list appear once the ListView is told to refresh.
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
    public View getView(final int position,  View convertView, final ViewGroup parent) {

        // 1. 声明一保存一个条目里面多个组件对象的容器
        ViewHolder holder = null;
        if (convertView == null) {

            // 2.1 创建一个缓存区
            holder = new ViewHolder();
            // 1. 将布局文件转换成view对象放入到convertView里面
            convertView = View.inflate(parent.getContext(), R.layout.podcost_listview_layout, null);
            // 2.2 将holder对象设置到convertView里面
            convertView.setTag(holder);
        } else {
            // 3. 从convertView中把holder对象获取出来
            holder = (ViewHolder) convertView.getTag();
        }

        holder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        holder.textView_title = (TextView) convertView.findViewById(R.id.podcast_title);
        holder.textView_time = (TextView) convertView.findViewById(R.id.podcast_time);
        holder.enter_son = (ImageView) convertView.findViewById(R.id.enter_son);
        // The entry's icon path is appended to a fixed host prefix to form the full image address.
        // Glide ties the load to the image view it is given.
        Glide.with(holder.podcast_imageview).load("https://www.media-host.example" + list.get(position).getIcon()).into(holder.podcast_imageview);
        // Prefixing "" turns a null title or time into the text "null" instead of passing null to
        // setText.
        holder.textView_title.setText("" + list.get(position).getTitle());
        holder.textView_time.setText("" + list.get(position).getCreatetime());
        Log.e("getView: 喊汗啊1", "" + position);

           // A new listener is set on every call and replaces the one from the row's previous
           // position. A click therefore uses the position this row was last bound to.
           holder.enter_son.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            Intent intent = new Intent(parent.getContext(),PodcastSonActivity.class);
                    intent.putExtra("Channel_id",list.get(position).getChannel_id());
                    intent.putExtra("Icon",list.get(position).getIcon());
                    parent.getContext().startActivity(intent);
               }
           });

        return convertView;
    }

    class ViewHolder {
        //播客
        ImageView podcast_imageview, enter_son;
        TextView textView_title, textView_time;
    }
}
