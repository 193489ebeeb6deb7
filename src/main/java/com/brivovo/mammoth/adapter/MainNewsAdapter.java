/*
 * Binds news entries to rows of a list view, reusing rows through a holder kept in each row's tag.
 * Each row shows title, source, praise count, publish time as relative text, and at most one
 * picture taken from the first item of the entry's picture list, preferring its compressed address
 * over the full one. A stored preference, read again for every row, decides whether pictures load
 * only on Wi-Fi; when it is on and the device is not on Wi-Fi, the picture view is hidden. GIF
 * addresses go through Glide and all others through the shared Universal Image Loader, and the
 * crop anchor of the custom image view comes from the entry's alignment code.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.customview.CropImageView;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class MainNewsAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<NewsDB> list = new ArrayList<NewsDB>();
    private int flag = 0;
    private boolean isWifeFlag = false;
    private boolean iswifeOpenFlag = false;

    public MainNewsAdapter(Context context, ArrayList<NewsDB> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
    }

    /**
     * Reads the "wifi" flag from the "test" preferences file. When true, pictures load only on a
     * Wi-Fi connection.
     */
    private Boolean isWifiOnlyImages() {
        // Each call opens the preferences file again; getView calls this once for every bound row,
        // so a change to the setting shows on rows bound after it.
        SharedPreferences options = context.getSharedPreferences("test",
                Context.MODE_PRIVATE);
        return options.getBoolean("wifi", false);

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
        // The position serves as the id, so ids follow list order and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.main_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv1 = (CropImageView) convertView.findViewById(R.id.iv1);
            viewHolder.title1 = (TextView) convertView.findViewById(R.id.title1);
            viewHolder.main_type_name1 = (TextView) convertView
                    .findViewById(R.id.main_type_name1);
            viewHolder.main_time_text1 = (TextView) convertView
                    .findViewById(R.id.main_time_text1);
            viewHolder.main_discuss_text1 = (TextView) convertView
                    .findViewById(R.id.main_discuss_text1);
            viewHolder.li = (LinearLayout) convertView.findViewById(R.id.li);
            viewHolder.main_discuss_img1 = (ImageView) convertView
                    .findViewById(R.id.main_discuss_img1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsDB newdb = list.get(position);
        if (newdb != null) {
            viewHolder.main_type_name1.setText(newdb.getSource());
            // An empty praise count shows "0" instead of a blank field.
            if (EmptyUtil.IsNotEmpty(newdb.getPraiseCount())) {
                viewHolder.main_discuss_text1.setText(newdb.getPraiseCount());
            } else {
                viewHolder.main_discuss_text1.setText("0");
            }
            viewHolder.title1.setText(newdb.getTitle());

            // Both branches run the same picture steps; this outer one adds the connection check
            // through MyApplication.isWifi before any load starts.
            if (isWifiOnlyImages()) {
                if (MyApplication.isWifi(context)) {
                    // The picture list is read without a null check, so every entry must carry a
                    // list, which may be empty.
                    if (newdb.getNewsPicRelaList().size() > 0) {
                        viewHolder.iv1.setVisibility(View.VISIBLE);
                        String imgUrl = "";
                        // The compressed address wins when it is present; for example an entry
                        // with an empty compressed address and address "p/1.png" ends up as the
                        // fixed host prefix followed by "p/1.png".
                        if (EmptyUtil.IsNotEmpty(newdb.getNewsPicRelaList().get(0).getCompressionaddress()))
                            imgUrl = newdb.getNewsPicRelaList().get(0).getCompressionaddress();
                        else imgUrl = newdb.getNewsPicRelaList().get(0).getAddress();
                        if (EmptyUtil.IsNotEmpty(imgUrl) && !imgUrl.contains("http"))
                            imgUrl = "http://images.example:53808/" + imgUrl;
                        // Alignment codes map "1" to CENTER_TOP, "3" to LEFT_CENTER, "4" to
                        // RIGHT_CENTER and "5" to CENTER_BOTTOM; "2" or any other value leaves the
                        // view's current crop type as it is, which on a recycled row is the last
                        // one set.
                        if ("1".equals(newdb.getAlignment())) {
                            viewHolder.iv1
                                    .setCropType(CropImageView.CropType.CENTER_TOP);
                        } else if ("2".equals(newdb.getAlignment())) {
                        } else if ("3".equals(newdb.getAlignment())) {
                            viewHolder.iv1
                                    .setCropType(CropImageView.CropType.LEFT_CENTER);
                        } else if ("4".equals(newdb.getAlignment())) {
                            viewHolder.iv1
                                    .setCropType(CropImageView.CropType.RIGHT_CENTER);
                        } else if ("5".equals(newdb.getAlignment())) {
                            viewHolder.iv1
                                    .setCropType(CropImageView.CropType.CENTER_BOTTOM);
                        }

                        if (EmptyUtil.IsNotEmpty(imgUrl)) {
                            // The ".gif" match ignores letter case; DiskCacheStrategy.DATA keeps
                            // the downloaded source bytes on disk rather than transformed results,
                            // and the earlier Glide request on the view is cleared first.
                            if (imgUrl.toLowerCase().contains(".gif")) {
                                Glide.with(viewHolder.iv1).clear(viewHolder.iv1);
                                Glide.with(context)
                                        .load(imgUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .centerCrop()
                                        .placeholder(R.drawable.img_loading).transition(DrawableTransitionOptions.withCrossFade())
                                        .into(viewHolder.iv1);
                            } else {
                                ImageLoader.getInstance().displayImage(
                                        imgUrl,
                                        viewHolder.iv1, MyApplication.options);
                            }

                        }
                    } else {
                        // An empty picture list hides the image view.
                        viewHolder.iv1.setVisibility(View.GONE);
                    }
                } else {
                    // With Wi-Fi-only pictures turned on and no Wi-Fi connection, the view is
                    // hidden and no load is started.
                    viewHolder.iv1.setVisibility(View.GONE);
                }
            }
            else {
                // Same steps as the Wi-Fi branch: first picture only, compressed address
                // preferred, host prefix for relative paths, crop type chosen by alignment code,
                // Glide for GIF and Universal Image Loader for everything else.
                if (newdb.getNewsPicRelaList().size() > 0) {
                    viewHolder.iv1.setVisibility(View.VISIBLE);
                    String imgUrl = "";
                    if (EmptyUtil.IsNotEmpty(newdb.getNewsPicRelaList().get(0).getCompressionaddress()))
                        imgUrl = newdb.getNewsPicRelaList().get(0).getCompressionaddress();
                    else imgUrl = newdb.getNewsPicRelaList().get(0).getAddress();
                    if (EmptyUtil.IsNotEmpty(imgUrl) && !imgUrl.contains("http"))
                        imgUrl = "http://images.example:53808/" + imgUrl;
                    if ("1".equals(newdb.getAlignment())) {
                        viewHolder.iv1
                                .setCropType(CropImageView.CropType.CENTER_TOP);
                    } else if ("2".equals(newdb.getAlignment())) {
                    } else if ("3".equals(newdb.getAlignment())) {
                        viewHolder.iv1
                                .setCropType(CropImageView.CropType.LEFT_CENTER);
                    } else if ("4".equals(newdb.getAlignment())) {
                        viewHolder.iv1
                                .setCropType(CropImageView.CropType.RIGHT_CENTER);
                    } else if ("5".equals(newdb.getAlignment())) {
                        viewHolder.iv1
                                .setCropType(CropImageView.CropType.CENTER_BOTTOM);
                    }

                    if (EmptyUtil.IsNotEmpty(imgUrl)) {
                        if (imgUrl.toLowerCase().contains(".gif")) {
                            Glide.with(viewHolder.iv1).clear(viewHolder.iv1);
                            Glide.with(context)
                                    .load(imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .centerCrop()
                                    .placeholder(R.drawable.img_loading).transition(DrawableTransitionOptions.withCrossFade())
                                    .into(viewHolder.iv1);

                        } else {
                            ImageLoader.getInstance().displayImage(
                                    imgUrl,
                                    viewHolder.iv1, MyApplication.options);
                        }

                    }
                } else {
                    viewHolder.iv1.setVisibility(View.GONE);
                }
            }

            // News type "7" hides both the praise icon and its count; every other type shows them
            // again, which resets a recycled row that last held a type "7" entry.
            if ("7".equals(newdb.getNewstype())) {
                viewHolder.main_discuss_img1.setVisibility(View.GONE);
                viewHolder.main_discuss_text1.setVisibility(View.GONE);
            } else {
                viewHolder.main_discuss_img1.setVisibility(View.VISIBLE);
                viewHolder.main_discuss_text1.setVisibility(View.VISIBLE);
            }
            // The source label is made visible on every bind regardless of its text.
            viewHolder.main_type_name1.setVisibility(View.VISIBLE);
            // The publish date is a Unix timestamp that TimeUtil turns into recent-time text; the
            // else branch shows a fixed placeholder text.
            if (EmptyUtil.IsNotEmpty(newdb.getPublishdate() + "")) {
                String time = TimeUtil
                        .getRecentTimeDisplayOfUnixTimestamp(newdb.getPublishdate());
                viewHolder.main_time_text1.setText(time);
            } else {
                viewHolder.main_time_text1.setText("暂无时间");
            }

        }
        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs only when a row is first inflated; getView
     * stores it in the row's tag and reads it back for recycled rows.
     */
    class ViewHolder {
        public TextView title1;
        public TextView main_type_name1;
        public TextView main_time_text1;
        public TextView main_discuss_text1;
        public CropImageView iv1;
        public LinearLayout li;
        public ImageView main_discuss_img1;
    }

}
