/*
 * Binds NewsTypeDB entries into news_list_item_02 rows: the type name as title, a fixed type
 * label, the creation time as a recent-time display, and the entry's logo. getView reuses the
 * ViewHolder kept in a recycled view's tag, so each call sets the time, image and text views
 * again. The logo loads under the same rule as NewsListAdapter: if the "wifi" preference is on,
 * only while MyApplication.isWifi reports Wi-Fi. GIF addresses go through Glide and all other
 * addresses through Universal Image Loader. An entry without a logo keeps its image view visible
 * and has it cleared, where NewsListAdapter hides the view.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.customview.CropImageView;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class NewsListAdapter02 extends BaseAdapter{
    /**
     * Held by reference, so changes the caller makes to this list appear in getCount and getView.
     */
    private ArrayList<NewsTypeDB> list;
    private Context context;
    public DisplayImageOptions options;
    public NewsListAdapter02(Context context,ArrayList<NewsTypeDB> list) {
        this.context = context;
        this.list = list;
        // Universal Image Loader options: loading, empty-URI and error drawables, memory and disk
        // caching, integer in-sample downscaling and two-byte RGB_565 pixels.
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
        // The id is the row position, so it shifts when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsTypeDB n = list.get(position);
        // Only the inflate path fills this new holder; on the recycled path it is replaced by the
        // one from the tag.
        ViewHolder holder = new ViewHolder();
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item_02, null);
            holder.news_list_item_title = (TextView) convertView.findViewById(R.id.news_list_item_title);
            holder.news_list_item_type = (TextView) convertView.findViewById(R.id.news_list_item_type);
            holder.news_list_item_time = (TextView) convertView.findViewById(R.id.news_list_item_time);
            holder.news_list_item_dicuss_count = (TextView) convertView.findViewById(R.id.news_list_item_dicuss_count);
            holder.news_list_item_lable = (TextView) convertView.findViewById(R.id.news_list_item_lable);
            holder.news_list_item_img = (CropImageView) convertView.findViewById(R.id.news_list_item_img);
            // The tag carries the holder to later calls that receive this view as convertView.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The creation date is turned into a string before the check. TimeUtil formats it as a
        // recent-time display, and the empty case shows a fixed placeholder text.
        if(EmptyUtil.IsNotEmpty(n.getCreatedate()+"")){
            holder.news_list_item_time.setText(TimeUtil.getRecentTimeDisplayOfUnixTimestamp(n.getCreatedate()));
        }else{
            holder.news_list_item_time.setText("暂无时间");
        }
        // With the preference on, the logo loads only while MyApplication.isWifi reports Wi-Fi.
        // Otherwise the image view is hidden.
        if (isWifiOnlyImages()) {
            if (MyApplication.isWifi(context)) {
                // Starting from an empty string means a missing logo address leads to the clearing
                // branch below.
                String imgUrl = "";
                holder.news_list_item_img.setVisibility(View.VISIBLE);
                if (EmptyUtil.IsNotEmpty(n.getLogoaddress())) {
                    imgUrl = n.getLogoaddress();
                }
                if (EmptyUtil.IsNotEmpty(imgUrl)) {
                    // A logo path without "http" in it gets the media server prefix, so
                    // "logo/x.png" becomes the prefix followed by "logo/x.png".
                    if (!imgUrl.contains("http")) {
                        imgUrl = "http://media-server.example:53808/" + imgUrl;
                    }
                }
                if (EmptyUtil.IsNotEmpty(imgUrl)) {
                    // Lowercasing sends ".GIF" to Glide as well, which can play animated GIFs.
                    if (imgUrl.toLowerCase().contains(".gif")) {
                        // Clearing first cancels any Glide request still bound to this recycled
                        // view, so an earlier row's GIF cannot arrive here late.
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
                        // Non-GIF logos use the app-wide MyApplication.options.
                        ImageLoader.getInstance().displayImage(imgUrl, holder.news_list_item_img, MyApplication.options);
                    }
                } else {
                    // With no logo, both loaders stop their work for this view and its drawable is
                    // set to null. A recycled row then shows neither the previous entry's picture
                    // nor a late result for it.
                    Glide.with(holder.news_list_item_img).clear(holder.news_list_item_img);
                    ImageLoader.getInstance().cancelDisplayTask(holder.news_list_item_img);
                    holder.news_list_item_img.setImageDrawable(null);
                }
            } else {
                // Off Wi-Fi in Wi-Fi-only mode, the image view is hidden rather than cleared.
                holder.news_list_item_img.setVisibility(View.GONE);
            }
        } else {
            // Same logo binding as the Wi-Fi branch, done without any connection check.
            String imgUrl = "";
            holder.news_list_item_img.setVisibility(View.VISIBLE);
            if (EmptyUtil.IsNotEmpty(n.getLogoaddress())) {
                imgUrl = n.getLogoaddress();
            }
            if (EmptyUtil.IsNotEmpty(imgUrl)) {
                if (!imgUrl.contains("http")) {
                    imgUrl = "http://media-server.example:53808/" + imgUrl;
                }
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
            } else {
                Glide.with(holder.news_list_item_img).clear(holder.news_list_item_img);
                ImageLoader.getInstance().cancelDisplayTask(holder.news_list_item_img);
                holder.news_list_item_img.setImageDrawable(null);
            }
        }
        // The type name is the row title, and the type view gets the same fixed label on every
        // row.
        holder.news_list_item_title.setText(n.getTypename());
        holder.news_list_item_type.setText("直观");
        return convertView;
    }
    /**
     * Reads the boolean "wifi" from the private preferences file "test", giving false when the key
     * is missing, on every getView call.
     */
    private Boolean isWifiOnlyImages(){
        SharedPreferences pref = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        return pref.getBoolean("wifi", false);
    }
    /**
     * Holds the child views found when a row is inflated, so recycled rows can skip findViewById.
     */
    static class ViewHolder{
        TextView news_list_item_title;
        TextView news_list_item_type;
        TextView news_list_item_time;
        TextView news_list_item_dicuss_count;
        TextView news_list_item_lable;
        CropImageView news_list_item_img;
    }
}
