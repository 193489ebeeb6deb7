/*
 * Binds event entries to rows that show a title, a cover image and a status badge with either a
 * day countdown or the creation time. getView reuses rows through a ViewHolder kept in the view's
 * tag. It keeps the image source in the image view's own tag so a reused row does not load the
 * same image again. It places each entry in one of three states by comparing its start and end
 * times, as converted by EncryptData.dataOne, with the current clock, and getday supplies the
 * midnight that whole-day countdowns are measured from.
 */
package com.brivovo.mammoth.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.MainListviewBean;
import com.brivovo.mammoth.pysh.EncryptData;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityListviewAdapter  extends BaseAdapter{

    /**
     * Holds the caller's list by reference rather than a copy, so getCount and getView read
     * whatever the list holds at the time they are called.
     */
    List<MainListviewBean.ListBean> list;

    public ActivityListviewAdapter(List<MainListviewBean.ListBean> list) {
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
    public View getView(int position,  View convertView, final ViewGroup parent) {
        // A newly inflated row gets a fresh holder stored as its tag, while a recycled row hands
        // back the holder attached when it was first inflated.
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView =View.inflate(parent.getContext(), R.layout.activitylistviewlayout,null);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // The child views are looked up on every bind, recycled or not, so the holder fields are
        // refreshed here rather than only at inflation.
        holder.radio_imageview= (ImageView) convertView.findViewById(R.id.item_image);
        holder.radio_title= (TextView) convertView.findViewById(R.id.item_text);
        holder.radio_context= (TextView) convertView.findViewById(R.id.item_text02);
        holder.top= (TextView) convertView.findViewById(R.id.top);

        holder.item= (RelativeLayout) convertView.findViewById(R.id.item);

        holder.radio_title.setText(list.get(position).getTitle() + "");
        // The image view's tag remembers the source last bound to it, and when a recycled row
        // already shows this entry's source the image is not loaded again.
        if (!list.get(position).getSrc().equals(holder.radio_imageview.getTag())){
            // An empty source shows the bundled default drawable instead of starting a network
            // load.
            if (list.get(position).getSrc().equals("")) {
                holder.radio_imageview.setImageResource(R.drawable.default_01);
            }else{
                Glide.with(holder.radio_imageview).
                        load(list.get(position).getSrc())
                        .into(holder.radio_imageview);
            }
            // The tag is recorded after either branch so that the next bind of this view has a
            // source to compare against.
            holder.radio_imageview.setTag(list.get(position).getSrc());
        }
        //已开始且未超过结束日当天：进行中；尚未开始：报名中；结束日过后：已结束
        if (EncryptData.dataOne(list.get(position).getStarttime()) <= System.currentTimeMillis() &&
                EncryptData.dataOne(list.get(position).getEndtime()) + 1000 * 60 * 60 * 24 >= System.currentTimeMillis()) {
            holder.top.setText("进行中");
            holder.top.setBackgroundColor(Color.parseColor("#FD8336"));
            // Whole days left are the gap from the end time to getday's midnight, truncated by
            // integer division, plus one so the end day itself counts; an end time exactly two
            // days after that midnight gives 2 + 1 = 3.
            long time = (EncryptData.dataOne(list.get(position).getEndtime())-getday())/(1000 * 60 * 60 * 24)+1;
            holder.radio_context.setText(time + "天后活动结束");
        }else if(System.currentTimeMillis() < EncryptData.dataOne(list.get(position).getStarttime())){
            holder.top.setText("报名中");
            holder.top.setBackgroundColor(Color.parseColor("#66DBBE"));
            // This uses the same count as the running case, still measured to the end time rather
            // than the start time.
            long time = (EncryptData.dataOne(list.get(position).getEndtime())-getday())/(1000 * 60 * 60 * 24)+1;
            holder.radio_context.setText(time + "天后报名截止");
        }else if(System.currentTimeMillis() > EncryptData.dataOne(list.get(position).getEndtime()) + 1000 * 60 * 60 * 24) {
            holder.top.setText("已结束");
            holder.top.setBackgroundColor(Color.parseColor("#999999"));
            // Ended entries show the raw creation time in place of a countdown.
            holder.radio_context.setText(list.get(position).getCreatetime() + "");
        }
        return convertView;
    }

    /**
     * This calendar is created once along with the adapter, so getday yields midnight of the date
     * the adapter was built, not the date of each bind.
     */
    Calendar cal = new GregorianCalendar();
    private long getday(){
        // Rebuilding the calendar from year, month and day alone drops the time of day, which
        // leaves local midnight in epoch milliseconds.
        Calendar today = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        Date date = today.getTime();
        return date.getTime();
    }

    class ViewHolder{
        TextView radio_time,radio_title,radio_context,top;
        ImageView radio_imageview;
        RelativeLayout item;
    }
}
