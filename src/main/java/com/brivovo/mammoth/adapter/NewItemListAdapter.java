/*
 * Builds list_item rows for NewsDB items, showing title, source, relative publish time, a comment
 * count fixed at "0", and the first picture. Each call inflates a new row and ignores convertView,
 * so no state carries over between items.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class NewItemListAdapter extends BaseAdapter{
	private LayoutInflater inflater ;
	private ArrayList<NewsDB> list=new ArrayList<NewsDB>();
	Context context;
	
	public NewItemListAdapter(Context context,ArrayList<NewsDB> list) {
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
		// Nothing is recycled, so views left at their layout defaults need no reset, and the
		// ViewHolder is only a local grouping of the found views.
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.iv1=(ImageView) view.findViewById(R.id.iv1);
		viewHolder.title1=(TextView) view.findViewById(R.id.title1);
		viewHolder.main_type_name1=(TextView) view.findViewById(R.id.main_type_name1);
		viewHolder.main_time_text1=(TextView) view.findViewById(R.id.main_time_text1);
		viewHolder.main_discuss_text1=(TextView) view.findViewById(R.id.main_discuss_text1);
		viewHolder.li=(LinearLayout) view.findViewById(R.id.li);
	
		NewsDB newdb=list.get(position);
		if(newdb!=null){
			// Only the first row sets li visible; every other row keeps whatever visibility the
			// layout declares.
			if(position==0){
				viewHolder.li.setVisibility(View.VISIBLE);
			}
			viewHolder.title1.setText(newdb.getTitle());
			viewHolder.main_type_name1.setText(newdb.getSource());
			String time=TimeUtil.getRecentTimeDisplayOfUnixTimestamp(newdb.getPublishdate());
			viewHolder.main_time_text1.setText(time);
			viewHolder.main_discuss_text1.setText("0");
			if(newdb.getNewsPicRelaList().size()>0){
				// The first picture's full address is used; an address without "http" gets the
				// media host prefix before Universal Image Loader loads it with the app-wide
				// options.
				String imgUrl = newdb.getNewsPicRelaList().get(0).getAddress();
				if (!imgUrl.contains("http")) {
					imgUrl = "http://media.example:53808/" +imgUrl;
				}
				ImageLoader.getInstance().displayImage(imgUrl,viewHolder.iv1,MyApplication.options);
			}else{
				viewHolder.iv1.setVisibility(View.GONE);
			}
			
		}
		
		return view;
	}
	class ViewHolder{
		public TextView title1;
		public ImageView iv1;
		public TextView main_type_name1,main_time_text1,main_discuss_text1;
		public LinearLayout li;
	}

}
