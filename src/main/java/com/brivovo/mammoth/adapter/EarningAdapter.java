/*
 * Fills the gold-shop grid with one cell per Earning from a list held by reference. Each cell's
 * child views are looked up once, at inflation, and kept in a ViewHolder stored in the view's tag.
 * Recycled cells reuse that holder and have both fields rewritten on every bind.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.Earning;

import java.util.ArrayList;

/**
 * 金币商城格子: one cell per Earning, its picture (a drawable id kept as a numeric string) and
 * the gold it costs.
 */
public class EarningAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Earning> list;

	public EarningAdapter(Context context, ArrayList<Earning> list) {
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
		// The id is just the position and carries no identity of the Earning.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the item's layout params
			// without adding the view to the grid twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.earning_gridview_item, parent, false);
			holder = new ViewHolder();
			holder.earning_item_img = (ImageView) convertView.findViewById(R.id.earning_item_img);
			holder.earning_item_num = (TextView) convertView.findViewById(R.id.earning_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Earning en = list.get(position);
		// picture must be the decimal text of a drawable id; null or non-numeric text makes
		// parseInt throw NumberFormatException and the cell cannot bind.
		holder.earning_item_img.setImageResource(Integer.parseInt(en.getPicture()));
		holder.earning_item_num.setText(en.getGlod());
		return convertView;
	}

	class ViewHolder {
		ImageView earning_item_img;
		TextView earning_item_num;
	}
}
