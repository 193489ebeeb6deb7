/*
 * Supplies news rows with a title, an optional thumbnail and a relative publish time. For each
 * row, getView takes the item's first picture and prefers its compressed address over the
 * original. It adds the image-server prefix to relative paths, loads GIFs through Glide and sends
 * other images through Universal Image Loader with the app-wide options. Rows with no picture or
 * no usable address hide the image view. Row views are recycled through the ViewHolder stored as
 * the view tag.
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
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class RLNewsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NewsDB> list;
	public DisplayImageOptions options;

	public RLNewsListAdapter(Context context, ArrayList<NewsDB> list) {
		this.context = context;
		this.list = list;

		// Builds stub, empty-URI and failure drawables, memory and disk caching, subsampled
		// decoding, and RGB_565 bitmaps, which use two bytes per pixel instead of the four of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.empty_photo_2)
				.showImageOnFail(R.drawable.img_error).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsDB n = list.get(position);

		// On the recycled-view path this fresh holder is replaced by the one stored in the view's
		// tag.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rl_news_list_item, null);
			holder.news_list_item_title = (TextView) convertView
					.findViewById(R.id.news_list_item_title);
			holder.news_list_item_img = (CropImageView) convertView.findViewById(R.id.news_list_item_img);
			holder.news_list_item_time = (TextView) convertView
					.findViewById(R.id.news_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 资讯图片
		if (n.getNewsPicRelaList().size() > 0) {
			// Visibility is set in every branch because a recycled row may still be GONE from an
			// earlier row that had no picture.
			holder.news_list_item_img.setVisibility(View.VISIBLE);

			String imgUrl = "";
			
			// 压缩
			if (EmptyUtil
					.IsNotEmpty(n.getNewsPicRelaList().get(0).getCompressionaddress())) {
				
				imgUrl = n.getNewsPicRelaList().get(0).getCompressionaddress();
				
			} else { // 原图
				imgUrl = n.getNewsPicRelaList().get(0).getAddress();
			}

			if (EmptyUtil.IsNotEmpty(imgUrl) && !imgUrl.contains("http")) {
				imgUrl = "http://img.example:53808/" + imgUrl;
			}
			
			if (EmptyUtil.IsNotEmpty(imgUrl)) {
				
				
				// Lower-casing makes the check case-insensitive, so "Photo.GIF" is routed to
				// Glide, which can play animated GIFs.
				if (imgUrl.toLowerCase().contains(".gif")) {
					
					// Clearing first cancels any earlier Glide request tied to this recycled image
					// view, so an image still loading for an older row is not drawn into this one.
					Glide.with(holder.news_list_item_img).clear(holder.news_list_item_img);
					
					Glide
					.with(context)
					.load(imgUrl)
					.centerCrop()
					.placeholder(R.drawable.img_loading).transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.news_list_item_img);
					
				} else {
					
					ImageLoader.getInstance().displayImage(imgUrl,
							holder.news_list_item_img, MyApplication.options);
					
				}
				
			} else {
				holder.news_list_item_img.setVisibility(View.GONE);
			}
		} else {
			holder.news_list_item_img.setVisibility(View.GONE);
		}

		// 资讯标题
		holder.news_list_item_title.setText(n.getTitle());

		// The date is concatenated into a string before the emptiness test; when the test passes,
		// TimeUtil turns the Unix timestamp into a recent-time label.
		if (EmptyUtil.IsNotEmpty(n.getPublishdate() + "")) {

			// 发布时间
			String publishtime = TimeUtil.getRecentTimeDisplayOfUnixTimestamp(n.getPublishdate());

			holder.news_list_item_time.setText(publishtime);
		} else {
			holder.news_list_item_time.setText("暂无时间");
		}

		return convertView;// 返回该View对象;
	}

	static class ViewHolder {
		TextView news_list_item_title;
		CropImageView news_list_item_img;
		TextView news_list_item_time;
	}
}
