/*
 * Shows one day's program schedule, one row per program with a start-end time span and a title,
 * and highlights the row at selectedPosition. refresh swaps in new programs and the selected day's
 * start value, which getSubTimeByBeginTime uses to turn each begin and end time into HH:mm. Rows
 * that are not selected are tinted by whether the program has a usable first play url.
 */
package com.brivovo.mammoth.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.FMVodProgramBean;

import java.util.ArrayList;
import java.util.List;

public class ProgramListviewAdapter extends BaseAdapter{
	List<FMVodProgramBean.Programs> programs = new ArrayList<>();
	LayoutInflater layoutInflater;
	/**
	 * Starts at Integer.MAX_VALUE, so no row counts as selected until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = Integer.MAX_VALUE;//selected Position
	int selectDateBeginTime;//所选日期的当天零点时刻的 时间戳
	int todayDateBeginTime;//本天零点时刻的 时间戳

	public ProgramListviewAdapter(int selectDateBeginTime, int todayDateBeginTime) {

		this.selectDateBeginTime = selectDateBeginTime;
		this.todayDateBeginTime = todayDateBeginTime;
	}

	public ProgramListviewAdapter() {

	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return programs.size();
	}

	@Override
	public FMVodProgramBean.Programs getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the program object's hashCode, so they depend on how Programs defines it.
		return programs.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflater is made once from the first parent's context and reused for later rows.
			if (layoutInflater == null){
				layoutInflater = LayoutInflater.from(parent.getContext());
			}
			convertView = layoutInflater.inflate(R.layout.programlistviewlayout, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FMVodProgramBean.Programs radiobean = programs.get(position);
			// Each style the selected branch sets is undone in the other branch, so a recycled row
			// never keeps an earlier position's highlight.
			if (selectedPosition == position) {
				holder.radio_imageview.setVisibility(View.VISIBLE);
				holder.radio_imageview.setImageResource(R.drawable.ic_new_player);
				holder.radio_title_02.setTextColor(parent.getResources().getColor(R.color.blue));
				holder.radio_title_01.setTextColor(parent.getResources().getColor(R.color.blue));

				holder.radio_title_01.getPaint().setFakeBoldText(true);
				holder.radio_title_02.getPaint().setFakeBoldText(true);

				holder.text_03.setVisibility(View.VISIBLE);
			} else {
				holder.radio_imageview.setVisibility(View.INVISIBLE);
				// A program counts as playable only when its url list exists, is non-empty and has
				// a non-blank first url; playable rows use e3_color, others gray_little.
				if(radiobean.getPlayUrl() != null && !radiobean.getPlayUrl().isEmpty() &&
						!TextUtils.isEmpty(radiobean.getPlayUrl().get(0))){

					holder.radio_title_02.setTextColor(parent.getResources().getColor(R.color.e3_color));
					holder.radio_title_01.setTextColor(parent.getResources().getColor(R.color.e3_color));
				} else{
					holder.radio_title_02.setTextColor(parent.getResources().getColor(R.color.gray_little));
					holder.radio_title_01.setTextColor(parent.getResources().getColor(R.color.gray_little));
				}

				holder.radio_title_01.getPaint().setFakeBoldText(false);
				holder.radio_title_02.getPaint().setFakeBoldText(false);

				if(holder.text_03.getVisibility() != View.GONE){
					holder.text_03.setVisibility(View.GONE);
				}

			}


		holder.radio_title_01.setText(getSubTimeByBeginTime(radiobean.getBeginTime()) + "-" + getSubTimeByBeginTime(radiobean.getEndTime()));
		holder.radio_title_02.setText(radiobean.getTitle() + "");

		// Sets the title size only when it differs from the app-wide normal 14 size, so rows
		// follow a changed text size setting.
		if(!MyApp.myApp.textSizeStyle.equalTextNormal_14(holder.radio_title_02.getTextSize())){
			holder.radio_title_02.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
		}

		return convertView;
	}


	/**
	 * Formats a timestamp as HH:mm relative to the start of the selected day.
	 */
	public String getSubTimeByBeginTime(int unixtime) {
		Log.e("传值",unixtime+"本天时间"+selectDateBeginTime);
		String hh = "";
		String mm = "";
		int totalSecond;
		int count;
		// Example: with a day start of 1000 and a time of 33700, totalSecond is 32700, which is 9
		// hours and 5 minutes, so after padding the result is 09:05.
		totalSecond = (unixtime - selectDateBeginTime);
		count = totalSecond / 3600;
		hh += count;
		count = (totalSecond % 3600) / 60;
		mm += count;
		if (count < 10) {
			mm = "0" + count;
		}
		// Hours of 24 or more wrap around, so a time 25 hours after the day start shows as 01.
		if(Integer.parseInt(hh) >= 24){
			hh = Integer.parseInt(hh) % 24 + "";
		}
		if (Integer.parseInt(hh) < 10) {
			hh = "0" + hh;
		}
		Log.e("绘制值",hh+":"+mm);
		return hh + ":" + mm;
	}


	public class ViewHolder {
		ImageView radio_imageview;
		TextView radio_title_01;
		TextView radio_title_02;
		TextView text_03;
		LinearLayout linearLayout;


		public ViewHolder(View item) {
			radio_imageview = (ImageView) item.findViewById(R.id.imageview_01);
			radio_title_01 = (TextView) item.findViewById(R.id.text_01);
			radio_title_02 = (TextView) item.findViewById(R.id.text_02);
			text_03 = (TextView) item.findViewById(R.id.text_03);
			linearLayout = (LinearLayout) item.findViewById(R.id.linearLayout);

		}
	}

	/**
	 * Clears the adapter's own list, copies the given programs into it and stores the new day
	 * start; it does not notify, so the caller must call notifyDataSetChanged.
	 */
	public void refresh(int selectDateBeginTime,List<FMVodProgramBean.Programs> programs) {
		this.selectDateBeginTime = selectDateBeginTime;
		this.programs.clear();
		if (this.programs != null){
			this.programs.addAll(programs);
		}

	}

	public void clear(){
		this.programs.clear();
	}
}
