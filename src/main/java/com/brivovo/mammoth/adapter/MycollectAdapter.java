/*
 * Binds Mycollect items to mycollect_item rows and reuses a ViewHolder kept in each recycled row's
 * tag. Title and subtitle are shown only when not empty, and source and publish time are always
 * set. The first picture's full address becomes the row image, loaded through Glide with a centre
 * crop for GIFs and through Universal Image Loader otherwise. Rows whose item has no pictures hide
 * the image view.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.Mycollect;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class MycollectAdapter extends BaseAdapter{
	
	private ArrayList<Mycollect> list;
	private Context context;
	public MycollectAdapter(Context context,ArrayList<Mycollect> list) {
		this.context=context;
		this.list=list;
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
		// A new holder is built on every call, but a recycled row discards it and uses the one
		// stored in its tag.
		ViewHolder holder=new ViewHolder();
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.mycollect_item, null);
			holder.mycollect_item_img=(ImageView) convertView.findViewById(R.id.mycollect_item_img);
			holder.mycollect_item_title=(TextView) convertView.findViewById(R.id.mycollect_item_title);
			holder.mycollect_item_content=(TextView) convertView.findViewById(R.id.mycollect_item_content);
			holder.mycollect_item_comfrom=(TextView) convertView.findViewById(R.id.mycollect_item_comfrom);
			holder.mycollect_item_time=(TextView) convertView.findViewById(R.id.mycollect_item_time);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may have hidden the view for an
		// earlier item with no title.
		if(EmptyUtil.IsNotEmpty(list.get(position).getTitle())){
			holder.mycollect_item_title.setVisibility(View.VISIBLE);
			holder.mycollect_item_title.setText(list.get(position).getTitle());
		}else{
			holder.mycollect_item_title.setVisibility(View.GONE);
		}
		if(EmptyUtil.IsNotEmpty(list.get(position).getSubtitle())){
			holder.mycollect_item_content.setVisibility(View.VISIBLE);
			holder.mycollect_item_content.setText(list.get(position).getSubtitle());
		}else{
			holder.mycollect_item_content.setVisibility(View.GONE);
		}
		holder.mycollect_item_title.setText(list.get(position).getTitle());
		holder.mycollect_item_content.setText(list.get(position).getSubtitle());
		holder.mycollect_item_comfrom.setText(list.get(position).getSource());
		holder.mycollect_item_time.setText(TimeUtil.getRecentTimeDisplayOfUnixTimestamp(list.get(position).getPublishdate()));
		// When there are no pictures the image is hidden and any pending load on it is cancelled,
		// so a recycled row does not keep the previous item's image.
		if(list.get(position).getNewsPicRelaList().size()>0){
			holder.mycollect_item_img.setVisibility(View.VISIBLE);
			// Only the full address is used here, not a compressed one; an address lacking "http"
			// gets the media host prefix, and visibility is restored first because an earlier item
			// may have hidden the view.
			String imgUrl =list.get(position).getNewsPicRelaList().get(0).getAddress();
			if(!imgUrl.contains("http")){
				imgUrl = "http://media.example:53808/"+imgUrl;
			}
			if(EmptyUtil.IsNotEmpty(imgUrl)){
				// Clearing drops any earlier Glide request on the recycled view before the GIF
				// load starts; centerCrop fills the view, and non-GIF images use the app-wide
				// Universal Image Loader options.
				if(imgUrl.toLowerCase().contains(".gif")){
					Glide.with(holder.mycollect_item_img).clear(holder.mycollect_item_img);
					Glide.with(context)
							.load(imgUrl)
							.centerCrop()
							.placeholder(R.drawable.img_loading)
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(holder.mycollect_item_img);
				}else{
					ImageLoader.getInstance().displayImage(imgUrl, holder.mycollect_item_img, MyApplication.options);
				}
			}
		}else{
			Glide.with(holder.mycollect_item_img).clear(holder.mycollect_item_img);
			ImageLoader.getInstance().cancelDisplayTask(holder.mycollect_item_img);
			holder.mycollect_item_img.setImageDrawable(null);
			holder.mycollect_item_img.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the row's five child views so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		ImageView mycollect_item_img;
		TextView mycollect_item_title;
		TextView mycollect_item_content;
		TextView mycollect_item_comfrom;
		TextView mycollect_item_time;
	}

}
