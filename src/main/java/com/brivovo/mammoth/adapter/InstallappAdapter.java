/*
 * Shows app offers as an accordion: each row has a picture, a name, a gold amount, and an
 * introduction section that opens and closes. Each Installapp keeps its own state in flag, where 0
 * means collapsed and 1 means expanded. getView draws each row from its flag. A tap on a row's
 * toggle rewrites the flags of the whole list and calls notifyDataSetChanged, so at most one row
 * is open at a time. The flags live in the caller's list objects, so the open row survives a
 * redraw.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.Installapp;

import java.util.ArrayList;

/**
 * 安装app适配器
 * 
 */
public class InstallappAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the caller; the toggle handler changes the flags of these items in place.
	 */
	private ArrayList<Installapp> list;

	public InstallappAdapter(Context context, ArrayList<Installapp> list) {
		super();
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
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.installapp_item, null);
			holder.installapp_item_picture = (ImageView) convertView
					.findViewById(R.id.installapp_item_picture);
			holder.installapp_item_goodsname = (TextView) convertView
					.findViewById(R.id.installapp_item_goodsname);
			holder.installapp_item_golds = (TextView) convertView
					.findViewById(R.id.installapp_item_golds);
			holder.installapp_item_updown_rl = (RelativeLayout) convertView
					.findViewById(R.id.installapp_item_updown_rl);
			holder.installapp_item_goodsintroduce = (LinearLayout) convertView
					.findViewById(R.id.installapp_item_goodsintroduce);
			holder.installapp_item_downloadapp = (Button) convertView
					.findViewById(R.id.installapp_item_downloadapp);
			holder.installapp_item_one = (TextView) convertView
					.findViewById(R.id.installapp_item_one);
			holder.installapp_item_two = (TextView) convertView
					.findViewById(R.id.installapp_item_two);
			holder.installapp_item_three = (TextView) convertView
					.findViewById(R.id.installapp_item_three);
			holder.installapp_item_four = (TextView) convertView
					.findViewById(R.id.installapp_item_four);
			holder.installapp_item_five = (TextView) convertView
					.findViewById(R.id.installapp_item_five);
			holder.installapp_item_updown = (ImageView) convertView
					.findViewById(R.id.installapp_item_updown);
			holder.installapp_item_updowntext = (TextView) convertView
					.findViewById(R.id.installapp_item_updowntext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//商品图片
		holder.installapp_item_picture.setBackgroundResource(Integer
				.parseInt(list.get(position).getPicture()));
		//商品名字
		holder.installapp_item_goodsname
				.setText(list.get(position).getGoodsname());
		//所需金币
		holder.installapp_item_golds.setText(list.get(position).getGolds());
		
		//标记状态
		if (list.get(position).getFlag() == 0) {
			//显示收起
			holder.installapp_item_goodsintroduce.setVisibility(View.GONE);
			holder.installapp_item_updown
					.setBackgroundResource(R.drawable.installapp_item_down);
			holder.installapp_item_updowntext.setText("展开");
		} else if (list.get(position).getFlag() == 1) {
			//显示展开
			holder.installapp_item_goodsintroduce.setVisibility(View.VISIBLE);
			holder.installapp_item_updown
					.setBackgroundResource(R.drawable.installapp_item_up);
			holder.installapp_item_updowntext.setText("收起");
			
			
		}

		holder.installapp_item_updown_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the tapped row and collapses every other row, e.g. flags [1,0,0]
						// with position 1 tapped become [0,1,0], and tapping 1 again gives
						// [0,0,0].
						for (int i = 0; i < list.size(); i++) {
							if (i==position) {
								if (list.get(i).getFlag()==0) {
									list.get(i).setFlag(1);
								}else if (list.get(i).getFlag()==1) {
									list.get(i).setFlag(0);
								}
							}else{
								list.get(i).setFlag(0);
							}
						}
						// Redraws every visible row from the new flags.
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	/**
	 * Caches the row's child views, including the download button and the five step labels.
	 */
	static class ViewHolder {
		ImageView installapp_item_picture;// 图片
		TextView installapp_item_goodsname;// 商品名字
		TextView installapp_item_golds;// 所需金币
		RelativeLayout installapp_item_updown_rl;// 向下的整体
		LinearLayout installapp_item_goodsintroduce;// 商品介绍
		Button installapp_item_downloadapp;// 下载app按钮
		TextView installapp_item_one;// 第一步
		TextView installapp_item_two;// 第二步
		TextView installapp_item_three;// 第三步
		TextView installapp_item_four;// 第四步
		TextView installapp_item_five;// 第五步
		ImageView installapp_item_updown;// 向下的按钮
		TextView installapp_item_updowntext;// 展开文字按钮
	}
}
