/*
 * Lists report progress entries, one row per SList item, showing its operate time and reply. The
 * last row gets its own marker, divider and colour, and the holder keeps the layout's original
 * image, text colours and divider visibilities from inflate time, so every other row can be put
 * back to them.
 */
package com.brivovo.mammoth.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ReportAdapter extends BaseAdapter{
	Calendar cal = new GregorianCalendar();
	List<DisclosureBean.SList> list;
	public ReportAdapter(List<DisclosureBean.SList> list){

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
			convertView = View.inflate(parent.getContext(), R.layout.report_item_layout,null);
			// Read right after inflation and before any styling, so these hold the layout's own
			// values.
			holder.defaultImage = ((ImageView) convertView.findViewById(R.id.image_title)).getDrawable();
			holder.defaultColors = ((TextView) convertView.findViewById(R.id.text_title)).getTextColors();
			holder.defaultTitleVisibility = convertView.findViewById(R.id.view_title).getVisibility();
			holder.defaultReportVisibility = convertView.findViewById(R.id.view_report).getVisibility();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
		holder.view_title = convertView.findViewById(R.id.view_title);
		holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
		holder.view_report = convertView.findViewById(R.id.view_report);
		// The last-row styling is undone for other rows, so a recycled view that was once the
		// last row gets back its original marker, lines and colour when it shows another position.
		if(position == list.size()-1){
			// Only the last row, position size minus one, gets the ic_lan_yuan marker, has the
			// title line removed and the report line hidden but still taking space, and turns its
			// text blue.
			holder.image_title.setImageResource(R.drawable.ic_lan_yuan);
			holder.view_title.setVisibility(View.GONE);
			holder.view_report.setVisibility(View.INVISIBLE);
			holder.text_title.setTextColor(parent.getResources().getColor(R.color.blue));

		}else{
			holder.image_title.setImageDrawable(holder.defaultImage);
			holder.view_title.setVisibility(holder.defaultTitleVisibility);
			holder.view_report.setVisibility(holder.defaultReportVisibility);
			holder.text_title.setTextColor(holder.defaultColors);
		}
		// Time and reply are joined by five spaces; a null field shows as the text null.
		holder.text_title.setText(list.get(position).getOperateTime()+"     "+list.get(position).getOperateReply());
		return convertView;
	}

	class ViewHolder{
		ImageView image_title;
		View view_title;
		TextView text_title;
		View view_report;
		/**
		 * Set once per inflated view and never changed, so they stay valid however often the view
		 * is reused.
		 */
		Drawable defaultImage;
		ColorStateList defaultColors;
		int defaultTitleVisibility;
		int defaultReportVisibility;

	}
}
