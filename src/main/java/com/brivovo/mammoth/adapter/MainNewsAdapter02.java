/*
 * Binds NewsDB items to main_item_02 rows for a news list, keeping the row's child views in a
 * ViewHolder stored in the row's tag. For each item it chooses the first picture's compressed or
 * full address, prefixes relative addresses with the media host, and sets the crop alignment on
 * both image views. GIFs load through Glide and other images through Universal Image Loader, into
 * hot_img for hot items (hotFlag 1) and into iv1 otherwise. A final block uses hotFlag to decide
 * which image view, title, hot tip and main_rl are visible. That block sets all five views in
 * every branch, so recycled rows never keep another item's layout.
 */
package com.brivovo.mammoth.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class MainNewsAdapter02 extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list;
	 * changes to it appear after notifyDataSetChanged.
	 */
	private ArrayList<NewsDB> list = new ArrayList<>();
	private int flag = 0;
	Context context;

	private boolean isWifeFlag = false;
	private boolean iswifeOpenFlag = false;

	public MainNewsAdapter02(Context context, ArrayList<NewsDB> list, int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	/**
	 * Reads the "wifi" flag from the private "test" preferences, giving false when it was never
	 * stored.
	 */
	private Boolean isWifiOnlyImages() {
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences("test", Activity.MODE_PRIVATE);
		return mySharedPreferences.getBoolean("wifi", false);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.main_item_02, null);
			viewHolder = new ViewHolder();
			viewHolder.iv1 = (CropImageView) convertView
					.findViewById(R.id.iv1);
			viewHolder.title1 = (TextView) convertView.findViewById(R.id.title1);
			viewHolder.main_type_name1 = (TextView) convertView
					.findViewById(R.id.main_type_name1);
			viewHolder.main_time_text1 = (TextView) convertView
					.findViewById(R.id.main_time_text1);
			viewHolder.main_discuss_text1 = (TextView) convertView
					.findViewById(R.id.main_discuss_text1);
			viewHolder.li = (LinearLayout) convertView.findViewById(R.id.li);
			viewHolder.main_discuss_img1 = (ImageView) convertView.findViewById(R.id.main_discuss_img1);
			viewHolder.main_rl = (RelativeLayout) convertView.findViewById(R.id.main_rl);
			viewHolder.hot_img = (CropImageView)convertView.findViewById(R.id.hot_img);
			viewHolder.hot_tip_ll = (LinearLayout) convertView.findViewById(R.id.hot_tip_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsDB newdb = list.get(position);
		if (newdb != null) {
			viewHolder.main_type_name1.setText(newdb.getSource());
			// A missing praise count shows "0" instead of leaving the previous row's number.
			if(EmptyUtil.IsNotEmpty(newdb.getPraiseCount())){
				viewHolder.main_discuss_text1.setText(newdb.getPraiseCount());
			}else{
				viewHolder.main_discuss_text1.setText("0");
			}
			viewHolder.title1.setText(newdb.getTitle());
			if (newdb.getNewsPicRelaList().size() > 0) {
				String imgUrl = null;
				//如果图片有缩略图地址则加载缩略图，无缩略图就加载原图
				if(EmptyUtil.IsNotEmpty(newdb.getNewsPicRelaList().get(0).getCompressionaddress())){
					imgUrl = newdb.getNewsPicRelaList().get(0).getCompressionaddress();
				}else{
					imgUrl = newdb.getNewsPicRelaList().get(0).getAddress();
				}
				// An address without "http" is treated as relative and gets the media host put in
				// front; an empty address skips the image load below.
				if(EmptyUtil.IsNotEmpty(imgUrl) && !imgUrl.contains("http")){
					imgUrl = "http://media.example:53808/" + imgUrl;
				}
				// Alignment codes "1", "3", "4" and "5" give top, left, right and bottom crops on
				// both image views, and any code other than "2" gives NONE.
				if("1".equals(newdb.getAlignment())){
					viewHolder.iv1.setCropType(CropImageView.CropType.CENTER_TOP);
					viewHolder.hot_img.setCropType(CropImageView.CropType.CENTER_TOP);
				}else if("2".equals(newdb.getAlignment())){
				}else if("3".equals(newdb.getAlignment())){
					viewHolder.iv1.setCropType(CropImageView.CropType.LEFT_CENTER);
					viewHolder.hot_img.setCropType(CropImageView.CropType.LEFT_CENTER);
				}else if("4".equals(newdb.getAlignment())){
					viewHolder.iv1.setCropType(CropImageView.CropType.RIGHT_CENTER);
					viewHolder.hot_img.setCropType(CropImageView.CropType.RIGHT_CENTER);
				}else if("5".equals(newdb.getAlignment())){
					viewHolder.iv1.setCropType(CropImageView.CropType.CENTER_BOTTOM);
					viewHolder.hot_img.setCropType(CropImageView.CropType.CENTER_BOTTOM);
				} else{
					viewHolder.iv1.setCropType(CropImageView.CropType.NONE);
					viewHolder.hot_img.setCropType(CropImageView.CropType.NONE);
				}
				// The image target depends on hotFlag, but which view is actually shown is decided
				// later by the hotFlag block.
				if(EmptyUtil.IsNotEmpty(imgUrl)){
					//判断是否是热点新闻
					if(newdb.getHotFlag() == 1){
						// GIFs go through Glide so they animate; clearing first cancels an earlier
						// Glide request on this recycled view so it cannot finish into the new
						// row, and DATA caches the downloaded source bytes on disk.
						if(imgUrl.toLowerCase().contains(".gif")){
							Glide.with(viewHolder.hot_img).clear(viewHolder.hot_img);
							Glide.with(context)
									.load(imgUrl)
									.diskCacheStrategy(DiskCacheStrategy.DATA)
									.fitCenter()
									.placeholder(R.drawable.img_loading)
									.transition(DrawableTransitionOptions.withCrossFade())
									.into(viewHolder.hot_img);
						}else{
							// Non-GIF images use Universal Image Loader with the app-wide display
							// options.
							ImageLoader.getInstance().displayImage(imgUrl, viewHolder.hot_img, MyApplication.options);
						}
					}else{
						if(imgUrl.toLowerCase().contains(".gif")){
							Glide.with(viewHolder.iv1).clear(viewHolder.iv1);
							Glide.with(context)
									.load(imgUrl)
									.diskCacheStrategy(DiskCacheStrategy.DATA)
									.fitCenter()
									.placeholder(R.drawable.img_loading)
									.transition(DrawableTransitionOptions.withCrossFade())
									.into(viewHolder.iv1);
						}else{
							ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv1, MyApplication.options);
						}
					}
				}
			}else {
				// These are shown again later by the hot-flag block, so an item with no pictures
				// still ends with one image view visible; their old images are cleared here.
				viewHolder.iv1.setVisibility(View.GONE);
				viewHolder.hot_img.setVisibility(View.GONE);
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv1);
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.hot_img);
				Glide.with(viewHolder.iv1).clear(viewHolder.iv1);
				Glide.with(viewHolder.hot_img).clear(viewHolder.hot_img);
				viewHolder.iv1.setImageDrawable(null);
				viewHolder.hot_img.setImageDrawable(null);
			}
			//专题不显示评论数图标和数字
			if("7".equals(newdb.getNewstype())){
				viewHolder.main_discuss_img1.setVisibility(View.GONE);
				viewHolder.main_discuss_text1.setVisibility(View.GONE);
			}else {
				viewHolder.main_discuss_img1.setVisibility(View.VISIBLE);
				viewHolder.main_discuss_text1.setVisibility(View.VISIBLE);
			}
			viewHolder.main_type_name1.setVisibility(View.VISIBLE);
			String time ;
			// Appending "" turns the date into a string for EmptyUtil; a non-empty value is shown
			// as a relative time by TimeUtil.
			if(EmptyUtil.IsNotEmpty(newdb.getPublishdate() + "")){
				time = TimeUtil.getRecentTimeDisplayOfUnixTimestamp(newdb.getPublishdate());
				viewHolder.main_time_text1.setText(time);
			}else{
				viewHolder.main_time_text1.setText("暂无时间");
			}

			//判断是否是热点新闻，将热点logo和大图显示出来，隐藏其他
			if(newdb.getHotFlag() == 1){
				//此处注意，因为左下角的logo是根据位置进行显示的，只显示第一条
				if(position == 7){
					viewHolder.hot_tip_ll.setVisibility(View.VISIBLE);
				}else{
					viewHolder.hot_tip_ll.setVisibility(View.GONE);
				}
				viewHolder.iv1.setVisibility(View.GONE);
				viewHolder.hot_img.setVisibility(View.VISIBLE);
				viewHolder.main_rl.setVisibility(View.GONE);
				viewHolder.title1.setVisibility(View.VISIBLE);
			}else{
				//判断特殊样式的情况下
				if(newdb.getHotFlag() == 2){
					viewHolder.hot_tip_ll.setVisibility(View.GONE);
					viewHolder.iv1.setVisibility(View.VISIBLE);
					viewHolder.hot_img.setVisibility(View.GONE);
					viewHolder.main_rl.setVisibility(View.GONE);
					//隐藏题目
					viewHolder.title1.setVisibility(View.GONE);
				}else{
					viewHolder.hot_tip_ll.setVisibility(View.GONE);
					viewHolder.iv1.setVisibility(View.VISIBLE);
					viewHolder.hot_img.setVisibility(View.GONE);
					viewHolder.main_rl.setVisibility(View.VISIBLE);
					viewHolder.title1.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, found once when the row is inflated and then reused through the
	 * row's tag.
	 */
	class ViewHolder {
		public TextView title1;
		public CropImageView iv1;
		public TextView main_type_name1, main_time_text1, main_discuss_text1;
		public LinearLayout hot_tip_ll;
		public LinearLayout li;
		public ImageView main_discuss_img1;
		public RelativeLayout main_rl;
		public CropImageView hot_img;
	}
}
