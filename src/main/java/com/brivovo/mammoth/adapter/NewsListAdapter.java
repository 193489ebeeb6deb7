/*
 * Fills a list view with one row per NewsDB entry, showing its title, type name, praise count,
 * relative publish time and, if it has pictures, its first picture in the news_list_item layout.
 * getView inflates a row only when the list passes no recycled view. Otherwise it reuses the
 * ViewHolder stored in that view's tag, so every view it touches must be set again on each call.
 * Whether a picture loads depends on the "wifi" preference, read by isWifiOnlyImages for every
 * row, together with MyApplication.isWifi. GIF addresses go through Glide and all other addresses
 * through Universal Image Loader with MyApplication.options.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.customview.CropImageView;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear in getCount
     * and getView.
     */
    private ArrayList<NewsDB> list;
    private Context context;
    public DisplayImageOptions options;
    public NewsListAdapter(Context context,ArrayList<NewsDB> list) {
        this.context = context;
        this.list = list;
        // Universal Image Loader options: a loading stub, separate drawables for an empty URI and
        // for a failed load, memory and disk caching, integer in-sample downscaling, and RGB_565
        // bitmaps, which take two bytes per pixel instead of four.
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
        // The id is the row position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsDB n = list.get(position);
        // A holder is built on every call, but on the recycled path it is replaced by the one from
        // the tag, so only the inflate path fills this instance.
        ViewHolder holder = new ViewHolder();
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, null);
            holder.news_list_item_title = (TextView) convertView.findViewById(R.id.news_list_item_title);
            holder.news_list_item_type = (TextView) convertView.findViewById(R.id.news_list_item_type);
            holder.news_list_item_time = (TextView) convertView.findViewById(R.id.news_list_item_time);
            holder.news_list_item_dicuss_count = (TextView) convertView.findViewById(R.id.news_list_item_dicuss_count);
            holder.news_list_item_lable = (TextView) convertView.findViewById(R.id.news_list_item_lable);
            holder.news_list_item_img = (CropImageView) convertView.findViewById(R.id.news_list_item_img);
            holder.main_discuss_img = (ImageView) convertView.findViewById(R.id.main_discuss_img);
            // Storing the holder in the tag lets the else branch reach the child views of a
            // recycled row without calling findViewById again.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // With the preference on, images load only when MyApplication.isWifi reports Wi-Fi. With
        // it off, which is the default when the key is unset, the else branch loads images on any
        // connection.
        if (isWifiOnlyImages()) {
            if (MyApplication.isWifi(context)) {
                // With no pictures the image view is hidden.
                if (n.getNewsPicRelaList().size() > 0) {
                    holder.news_list_item_img.setVisibility(View.VISIBLE);
                    String imgUrl;
                    // The compressed address is preferred, and the full address is used when the
                    // compressed one is empty.
                    if (EmptyUtil.IsNotEmpty(n.getNewsPicRelaList().get(0).getCompressionaddress())) {
                        imgUrl = n.getNewsPicRelaList().get(0).getCompressionaddress();
                    } else {
                        imgUrl = n.getNewsPicRelaList().get(0).getAddress();
                    }
                    if (EmptyUtil.IsNotEmpty(imgUrl)) {
                        if (!imgUrl.contains("http")) {
                            imgUrl = "http://media-server.example:53808/" + imgUrl;
                        }
                    }
                    // Alignment chooses which part of the picture CropImageView keeps: 1 top, 3
                    // left, 4 right, 5 bottom. Value 2 and any other value call no setter.
                    if ("1".equals(n.getAlignment())) {
                        holder.news_list_item_img.setCropType(CropImageView.CropType.CENTER_TOP);
                    } else if ("2".equals(n.getAlignment())) {
                    } else if ("3".equals(n.getAlignment())) {
                        holder.news_list_item_img.setCropType(CropImageView.CropType.LEFT_CENTER);
                    } else if ("4".equals(n.getAlignment())) {
                        holder.news_list_item_img.setCropType(CropImageView.CropType.RIGHT_CENTER);
                    } else if ("5".equals(n.getAlignment())) {
                        holder.news_list_item_img.setCropType(CropImageView.CropType.CENTER_BOTTOM);
                    }
                    if (EmptyUtil.IsNotEmpty(imgUrl)) {
                        // The check lowercases the address first, so ".GIF" also goes to Glide,
                        // which can play animated GIFs.
                        if (imgUrl.toLowerCase().contains(".gif")) {
                            // Clearing cancels any Glide request still bound to this recycled
                            // view, so a late result for an earlier row cannot land on this one.
                            Glide
                                    .with(holder.news_list_item_img).clear(holder.news_list_item_img);
                            // DATA keeps the downloaded bytes in the disk cache. centerCrop fills
                            // the view, and the loading drawable shows until the cross-fade.
                            Glide
                                    .with(context)
                                    .load(imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .centerCrop()
                                    .placeholder(R.drawable.img_loading)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.news_list_item_img);
                        } else {
                            // Non-GIF images use the app-wide MyApplication.options for stub,
                            // error and caching behaviour.
                            ImageLoader.getInstance().displayImage(imgUrl, holder.news_list_item_img, MyApplication.options);
                        }
                    }
                } else {
                    // GONE, not INVISIBLE, so the row closes up the space the picture would take.
                    holder.news_list_item_img.setVisibility(View.GONE);
                }
            } else {
                // Wi-Fi-only mode while not on Wi-Fi: the image is hidden whether or not the entry
                // has pictures.
                holder.news_list_item_img.setVisibility(View.GONE);
            }
        } else {
            // Same picture binding as the Wi-Fi branch, done without any connection check.
            if (n.getNewsPicRelaList().size() > 0) {
                holder.news_list_item_img.setVisibility(View.VISIBLE);
                String imgUrl;
                if (EmptyUtil.IsNotEmpty(n.getNewsPicRelaList().get(0).getCompressionaddress())) {
                    imgUrl = n.getNewsPicRelaList().get(0).getCompressionaddress();
                } else {
                    imgUrl = n.getNewsPicRelaList().get(0).getAddress();
                }
                if (EmptyUtil.IsNotEmpty(imgUrl)) {
                    if (!imgUrl.contains("http")) {
                        imgUrl = "http://media-server.example:53808/" + imgUrl;
                    }
                }
                if ("1".equals(n.getAlignment())) {
                    holder.news_list_item_img.setCropType(CropImageView.CropType.CENTER_TOP);
                } else if ("2".equals(n.getAlignment())) {
                } else if ("3".equals(n.getAlignment())) {
                    holder.news_list_item_img.setCropType(CropImageView.CropType.LEFT_CENTER);
                } else if ("4".equals(n.getAlignment())) {
                    holder.news_list_item_img.setCropType(CropImageView.CropType.RIGHT_CENTER);
                } else if ("5".equals(n.getAlignment())) {
                    holder.news_list_item_img.setCropType(CropImageView.CropType.CENTER_BOTTOM);
                }
                if (EmptyUtil.IsNotEmpty(imgUrl)) {
                    if (imgUrl.toLowerCase().contains(".gif")) {
                        Glide
                                .with(holder.news_list_item_img).clear(holder.news_list_item_img);
                        Glide
                                .with(context)
                                .load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .centerCrop()
                                .placeholder(R.drawable.img_loading)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.news_list_item_img);
                    } else {
                        ImageLoader.getInstance().displayImage(imgUrl, holder.news_list_item_img, MyApplication.options);
                    }
                }
            } else {
                holder.news_list_item_img.setVisibility(View.GONE);
            }
        }
        holder.news_list_item_title.setText(n.getTitle());
        holder.news_list_item_type.setText(n.getTypename());
        // The count view shows getPraiseCount and falls back to "0" when it is empty.
        if (EmptyUtil.IsNotEmpty(n.getPraiseCount())) {
            holder.news_list_item_dicuss_count.setText(n.getPraiseCount());
        }else{
            holder.news_list_item_dicuss_count.setText("0");
        }
        // News type "7" hides the discussion icon and its count. Every other type sets them
        // visible again, which matters because a recycled row may have had them hidden.
        if("7".equals(n.getNewstype())){
            holder.main_discuss_img.setVisibility(View.GONE);
            holder.news_list_item_dicuss_count.setVisibility(View.GONE);
        }else{
            holder.main_discuss_img.setVisibility(View.VISIBLE);
            holder.news_list_item_dicuss_count.setVisibility(View.VISIBLE);
        }


        // The type view is set visible on every bind.
        holder.news_list_item_type.setVisibility(View.VISIBLE);
        // The publish date is turned into a string before the emptiness check. TimeUtil formats
        // the value as a recent-time display, and the empty case shows a fixed placeholder text.
        if (EmptyUtil.IsNotEmpty(n.getPublishdate() + "")) {
            holder.news_list_item_time.setText(TimeUtil.getRecentTimeDisplayOfUnixTimestamp(n.getPublishdate()));
        } else {
            holder.news_list_item_time.setText("暂无时间");
        }
        return convertView;
    }
    /**
     * Reads the boolean "wifi" from the private preferences file "test", giving false when the key
     * is missing. It is read for every row, so a change to the setting applies to rows bound
     * afterwards.
     */
    private Boolean isWifiOnlyImages(){
        SharedPreferences pref = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        return pref.getBoolean("wifi", false);
    }
    /**
     * Holds the child views found when a row is inflated, so recycled rows can skip the lookups.
     */
    static class ViewHolder{
        TextView news_list_item_title;
        TextView news_list_item_type;
        TextView news_list_item_time;
        TextView news_list_item_dicuss_count;
        TextView news_list_item_lable;
        CropImageView news_list_item_img;
        ImageView main_discuss_img;
    }
}
