/*
 * Fills a radio station list. Each row shows a station's name and description and an image loaded
 * from Constant.CMSRES plus the station's image path, while getItem returns null and getItemId
 * returns 0.
 */
package com.brivovo.mammoth.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.Radiobean;

import java.util.List;

public class RadioViewAdapter extends BaseAdapter{
	List<Radiobean> list;

	public RadioViewAdapter(List<Radiobean> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.radiolistview_layout,null);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The views are found again on every bind, so the holder fields always point into the
		// current row view.
		holder.radio_imageview = (ImageView) convertView.findViewById(R.id.radio_imageview);
		holder.radio_title = (TextView) convertView.findViewById(R.id.radio_text);
		holder.radio_title_01 = (TextView) convertView.findViewById(R.id.radio_text_01);
		// Appending an empty string makes a null name or description show as the text null.
		holder.radio_title.setText(list.get(position).getName()+"");
		holder.radio_title_01.setText(list.get(position).getDescription()+"");

		// A new load into the same image view replaces the earlier request, so a reused row shows
		// only the current station's picture.
		Glide.with(holder.radio_imageview).load(Constant.CMSRES + list.get(position).getImage()).into(
				holder.radio_imageview);

		Log.e("getView: ", Constant.PROGRAMS+list.get(position).getImage());
		return convertView;
	}

	class ViewHolder{
		ImageView radio_imageview;
		TextView radio_title;
		TextView radio_title_01;

	}
	
}
