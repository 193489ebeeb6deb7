/*
 * Binds a list of draw entries to rows of a list view, reusing inflated rows through a holder
 * stored in each row's tag. Each row shows the entry's name, a fixed type label, its end time as
 * relative time text or a fixed placeholder text, and an optional picture. Picture addresses that
 * contain ".gif" in any letter case are loaded with Glide so they can animate, while all others go
 * through the shared Universal Image Loader instance with the application-wide display options.
 * Relative picture paths are turned into full URLs by prefixing a fixed image host.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.customview.CropImageView;
import com.brivovo.mammoth.database.DrawDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class LuckPayListAdapter extends BaseAdapter {
    private ArrayList<DrawDB> list;
    private Context context;
    public DisplayImageOptions options;

    public LuckPayListAdapter(Context context, ArrayList<DrawDB> list) {
        super();
        this.context = context;
        this.list = list;
        // Display options with loading, empty-address and failure placeholders, memory and disk
        // caching, power-of-two down-sampling and the 16-bit RGB_565 format, which halves bitmap
        // memory against ARGB_8888; getView passes MyApplication.options rather than this field.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.empty_photo_2)
                .showImageOnFail(R.drawable.img_error)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
        // The position doubles as the id, so ids follow list order and change when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawDB lpd = list.get(position);
        // On a recycled row this fresh holder is replaced by the one stored in the row's tag, so
        // the views are looked up only once per inflated row.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.luck_pay_list_item, null);

            holder.news_list_item_title = (TextView) convertView
                    .findViewById(R.id.news_list_item_title);
            holder.news_list_item_type = (TextView) convertView
                    .findViewById(R.id.news_list_item_type);
            holder.news_list_item_time = (TextView) convertView
                    .findViewById(R.id.news_list_item_time);
            holder.news_list_item_lable = (TextView) convertView
                    .findViewById(R.id.news_list_item_lable);

            holder.news_list_item_img = (CropImageView) convertView
                    .findViewById(R.id.news_list_item_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The end time is a Unix timestamp that TimeUtil turns into recent-time text; the else
        // branch shows a fixed placeholder text.
        if (EmptyUtil.IsNotEmpty(lpd.getEndtime() + "")) {
            holder.news_list_item_time.setText(TimeUtil
                    .getRecentTimeDisplayOfUnixTimestamp(lpd.getEndtime()));
        } else {
            holder.news_list_item_time.setText("暂无时间");
        }
        String imgUrl = "";
        // The image view is made visible here when the entry has a picture and hidden otherwise,
        // so a recycled row does not keep the previous entry's picture.
        if (EmptyUtil.IsNotEmpty(lpd.getPicaddress())) {
            holder.news_list_item_img.setVisibility(View.VISIBLE);
            imgUrl = lpd.getPicaddress();
        } else {
            // Cancels any pending Universal Image Loader task and any Glide request on this view
            // before emptying and hiding it, so a load started for an earlier entry cannot finish
            // later and put its picture on this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.news_list_item_img);
            Glide.with(holder.news_list_item_img).clear(holder.news_list_item_img);
            holder.news_list_item_img.setImageDrawable(null);
            holder.news_list_item_img.setVisibility(View.GONE);
        }
        // An address without "http" anywhere in it counts as relative; for example "a/b.jpg"
        // becomes the fixed host prefix followed by "a/b.jpg", while an address that already
        // contains "http" is left as it is.
        if (EmptyUtil.IsNotEmpty(imgUrl) && !imgUrl.contains("http")) {
            imgUrl = "http://images.example:53808/" + imgUrl;
        }

        if (EmptyUtil.IsNotEmpty(imgUrl)) {
            if (imgUrl.toLowerCase().contains(".gif")) {
                // The earlier Glide request on the view is cleared before the new one starts with
                // a centre crop, the loading placeholder and a cross-fade.
                Glide.with(holder.news_list_item_img).clear(holder.news_list_item_img);
                Glide.with(context)
                        .load(imgUrl).centerCrop()
                        .placeholder(R.drawable.img_loading).transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.news_list_item_img);
            } else {
                ImageLoader.getInstance().displayImage(imgUrl,
                        holder.news_list_item_img, MyApplication.options);
            }

        }

        // The title and the fixed type label are set on every bind, so a recycled row never keeps
        // the previous entry's text.
        holder.news_list_item_title.setText(lpd.getDrawname());

        holder.news_list_item_type.setText("抽奖");

        return convertView;
    }

    static class ViewHolder {
        TextView news_list_item_title;
        TextView news_list_item_type;
        TextView news_list_item_time;
        TextView news_list_item_lable;
        CropImageView news_list_item_img;
    }

}
