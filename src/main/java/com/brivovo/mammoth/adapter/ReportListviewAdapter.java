/*
 * Lists reports, one row per DisclosureBean, with a thumbnail, a name and a time. The thumbnail
 * comes from the first media entry: its video picture when set, otherwise its data url. getItem
 * returns null and getItemId returns 0.
 */
package com.brivovo.mammoth.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_news.NewsListAdapter;

import java.util.List;

public class ReportListviewAdapter extends NewsListAdapter{
	List<DisclosureBean> list;
	/**
	 * The 4:3 item preset with centre cropping, cloned so the preset in GlideConfigs stays
	 * unchanged.
	 */
	RequestOptions centerCrop = GlideConfigs.item_pic4x3.clone().centerCrop();

	public ReportListviewAdapter(List<DisclosureBean> list){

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
			convertView = View.inflate(parent.getContext(), R.layout.reportlist_item_layout,null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The views are found again on every bind rather than cached once at inflate time.
		holder.report_image = (ImageView) convertView.findViewById(R.id.report_image);
		holder.report_title = (TextView) convertView.findViewById(R.id.report_title);
		holder.report_time = (TextView) convertView.findViewById(R.id.report_time);

		List<DisclosureBean.VideoUrlBean> vlist = list.get(position).getVideoUrl();
		// With no media the image is cleared, so a recycled row does not keep the previous
		// thumbnail.
		if (vlist != null && !vlist.isEmpty()){
			DisclosureBean.VideoUrlBean videoUrlBean = vlist.get(0);
			// An entry with an empty video picture is shown through its data url, as for a plain
			// image, while a video entry shows its picture.
			if (TextUtils.isEmpty(videoUrlBean.getVideoPicture())) {
				Glide.with(parent.getContext()).load(videoUrlBean.getDataUrl()).apply(centerCrop ).into(holder.report_image);

			} else {
				Glide.with(parent.getContext()).load(videoUrlBean.getVideoPicture()).apply(centerCrop ).into(holder.report_image);
			}
		} else {
			Glide.with(parent.getContext()).clear(holder.report_image);
		}

		holder.report_title.setText(list.get(position).getBreakingName());
		// The time is shown as stored, without the two-line split that ProcameraItemAdapter
		// applies.
		holder.report_time.setText(list.get(position).getBreakingTime());
		return convertView;
	}

	class ViewHolder{
		ImageView report_image;
		TextView report_title;
		TextView report_time;

	}
}
