/*
 * Shows a grid of report media thumbnails, one cell per VideoUrlBean, each loading that entry's
 * data url with 4:3 centre-crop options. getItem returns null and getItemId returns 0.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_news.NewsListAdapter;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import java.util.List;

public class ReportGridviewItemAdapter extends NewsListAdapter {
	List<DisclosureBean.VideoUrlBean> list;
	RequestOptions centerCrop = GlideConfigs.item_pic4x3.clone().centerCrop();


	public ReportGridviewItemAdapter(List<DisclosureBean.VideoUrlBean> list){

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
		// Runs on every bind with the parent's context, before any view is created or reused.
		SharePreferenceU.initPrefers(parent.getContext());
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.report_headitem_layout,null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);

			// A new load into the same image view replaces the earlier request, so a reused cell
			// shows only its current entry's image.
			Glide.with(parent.getContext()).load(list.get(position).getDataUrl()).apply(centerCrop ).into(holder.logo);

		return convertView;
	}

	class ViewHolder{
		ImageView logo;

	}
}
