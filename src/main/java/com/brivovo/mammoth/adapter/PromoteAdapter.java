/*
 * Fills the promotion list with one earningdetail_item row per Promote from a list held by
 * reference. Child views are looked up once per inflated row and kept in a ViewHolder stored in
 * the view's tag, so recycled rows skip the lookups. All four fields are rewritten on every bind,
 * so a recycled row never keeps another item's values.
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
import com.brivovo.mammoth.bean.Promote;

import java.util.ArrayList;

/**
 * 推广列表: one earningdetail_item row per Promote, its picture (a drawable id kept as a numeric
 * string) and its three numbers.
 */
public class PromoteAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Promote> list;

	public PromoteAdapter(Context context, ArrayList<Promote> list) {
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
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the row's layout params
			// while leaving the ListView to add the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.earningdetail_item, parent, false);
			holder = new ViewHolder();
			holder.earningdetail_item_img = (ImageView) convertView.findViewById(R.id.earningdetail_item_img);
			holder.earningdetail_item_onenum = (TextView) convertView.findViewById(R.id.earningdetail_item_onenum);
			holder.earningdetail_item_twonum = (TextView) convertView.findViewById(R.id.earningdetail_item_twonum);
			holder.earningdetail_item_threenum = (TextView) convertView.findViewById(R.id.earningdetail_item_threenum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Promote p = list.get(position);
		// picture must be the decimal text of a drawable id; null or non-numeric text makes
		// parseInt throw NumberFormatException and the row cannot bind.
		holder.earningdetail_item_img.setImageResource(Integer.parseInt(p.getPicture()));
		holder.earningdetail_item_onenum.setText(p.getOnenum());
		holder.earningdetail_item_twonum.setText(p.getTwonum());
		holder.earningdetail_item_threenum.setText(p.getThreenum());
		return convertView;
	}

	/**
	 * Holds the row's four child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		ImageView earningdetail_item_img;
		TextView earningdetail_item_onenum;
		TextView earningdetail_item_twonum;
		TextView earningdetail_item_threenum;
	}
}
