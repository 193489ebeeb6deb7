/*
 * Adapts a list of Video items to ListView rows using two layouts. Items whose channel is 预告 get a
 * row with a logo, a title and an author-plus-time line, and all others get a row with a logo,
 * title, author and a count. getItemViewType picks the layout. getView either inflates that layout
 * with a matching holder or reads the holder back from a recycled row, then binds the item at that
 * position.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.myvideoview.Video;

import java.util.List;

/*
* 直播界面的ListView的适配器
*
 */
public class ZhiBoListViewAdapter extends BaseAdapter {
    /**
     * getItem and getView both index this list by position, so it must stay in step with getCount.
     */
    List<Video> list;

    public ZhiBoListViewAdapter(List<Video> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Declared final with constant initializers, so they are compile-time constants that can serve
     * as case labels in getView's switches; they are also the ids getItemViewType returns.
     */
    final int type_1 = 0;
    final int type_2 = 1;
    /**
     * Every id returned by getItemViewType must fall below this count; the ids in use are 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        // 返回所有布局的种数
        return 5;
    }

    /**
     * Calling equals on the literal means a null channel does not throw and simply falls through
     * to type_2.
     */
    @Override
    public int getItemViewType(int position) {
        // "预告" items use the first layout, everything else the second
        if ("预告".equals(list.get(position).getChannel())) {
            return type_1;
        }
        return type_2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type=getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case type_1:
                    // View.inflate is static, so the null convertView is not dereferenced here.
                    convertView = convertView.inflate(parent.getContext(), R.layout.zhibo_item_layout,null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.zhibo_logo = (ImageView) convertView.findViewById(R.id.zhibo_logo);
                    viewHolder1.zhibo_time = (TextView) convertView.findViewById(R.id.zhibo_time);
                    viewHolder1.zhibo_title = (TextView) convertView.findViewById(R.id.zhibo_title);
                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView = convertView.inflate(parent.getContext(), R.layout.zhibo_item02_layout,null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.zhibo_logo = (ImageView) convertView.findViewById(R.id.zhibo_logo);
                    viewHolder2.zhibo_title = (TextView) convertView.findViewById(R.id.zhibo_title);
                    viewHolder2.zhibo_time = (TextView) convertView.findViewById(R.id.zhibo_time);
                    viewHolder2.zhibo_sum = (TextView) convertView.findViewById(R.id.zhibo_sum);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            // ListView only hands back a convertView that was built for the same view type, so the
            // tag cast in each case matches the holder created above.
            switch (type) {
                case type_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case type_1:
                // A src beginning with http is loaded through Glide, and any other src shows the
                // shipin_back drawable instead.
                if (list.get(position).getSrc().startsWith("http")){
                    Glide.with(viewHolder1.zhibo_logo)
                            .load(list.get(position).getSrc()).into(viewHolder1.zhibo_logo);
                }else{
                    viewHolder1.zhibo_logo.setImageResource(R.drawable.shipin_back);
                }

                viewHolder1.zhibo_title.setText(""+list.get(position).getTitle());
                // Example: author A and createtime T give the text "A 直播时间：T".
                viewHolder1.zhibo_time.setText(list.get(position).getAuthor()+" 直播时间："+list.get(position).getCreatetime());
                break;
            case type_2:
                if (list.get(position).getSrc().startsWith("http")){
                    Glide.with(viewHolder2.zhibo_logo)
                            .load(list.get(position).getSrc()).into(viewHolder2.zhibo_logo);
                }else{
                    viewHolder2.zhibo_logo.setImageResource(R.drawable.shipin_back);
                }
                viewHolder2.zhibo_title.setText(""+list.get(position).getTitle());
                viewHolder2.zhibo_time.setText(list.get(position).getAuthor()+"");
                viewHolder2.zhibo_sum.setText("2803");
                break;
        }
        return convertView;
    }

    /**
     * Holder for zhibo_item_layout rows, stored as the row's tag and used only for type_1.
     */
    public class ViewHolder1 {
        ImageView zhibo_logo;
        TextView zhibo_title;
        TextView zhibo_time;
    }
    /**
     * Holder for type_2 zhibo_item02_layout rows, adding the zhibo_sum view.
     */
    public class ViewHolder2 {
        ImageView zhibo_logo;
        TextView zhibo_title; //标题
        TextView zhibo_time; //主持人
        TextView zhibo_sum; //总人数
    }
}
