/*
 * Binds a list of NewsPhoto entries to rows that show a zoomable photo above its description.
 * getView inflates a row only when the ListView passes no recycled view, and keeps the row's child
 * views in a ViewHolder stored as the view tag. On every call it then resets the text and starts
 * an asynchronous image load through the shared ImageLoader. Positions double as item ids.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsPhoto;
import com.brivovo.mammoth.http.MyApplication;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoListAdatpter extends BaseAdapter {

	private Context context;
	private ArrayList<NewsPhoto> list;
	private LayoutInflater inflater;

	public PhotoListAdatpter(Context context, ArrayList<NewsPhoto> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The entry is read before the row is prepared, so both the new-row and recycled-row paths
		// bind the same photo; a position outside the list makes get throw.
		final NewsPhoto news = list.get(position);

		if (convertView == null) {
			// The inflater is fetched from the context again each time a new row has to be
			// created, and is kept in the field.
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.photo_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.photo_list_item_photoview = (PhotoView) convertView
					.findViewById(R.id.photo_list_item_photoview);
			viewHolder.photo_list_item_desc = (TextView) convertView
					.findViewById(R.id.photo_list_item_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.photo_list_item_desc.setText(news.getPicdesc());
		
		// The stored address is appended to a fixed image-server prefix, so it is expected to be a
		// relative path; for example "a/b.jpg" becomes the prefix followed by "a/b.jpg".
		String imgPath = "http://img.example:53808/" + news.getAddress();
		// 显示图片
		ImageLoader.getInstance()
				.displayImage(imgPath,
						viewHolder.photo_list_item_photoview,MyApplication.options);

		return convertView;// 返回该View对象;
	}

	static class ViewHolder {
		public PhotoView photo_list_item_photoview;
		public ImageView photo_list_item_back;
		public TextView photo_list_item_desc;
	}
}
