/*
 * Lists news types, each row showing an icon loaded from the news server, the type name and a
 * marker for whether the type is subscribed. Rows are recycled through the ViewHolder tag. The
 * list is read again on every getView call, so a change to an entry's subscription shows up once
 * the adapter is refreshed.
 */
package com.brivovo.mammoth.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsTypeDB;
import com.brivovo.mammoth.http.MyApplication;

import java.util.List;

public class FragmentNewsSubscriptionAdapter extends BaseAdapter
{
	/**
	 * Kept by reference; the caller's list is the one displayed.
	 */
	private List<NewsTypeDB> secondList;// 数据
	private FragmentActivity context;

	public FragmentNewsSubscriptionAdapter(FragmentActivity context, List<NewsTypeDB> secondList)
	{
		this.secondList = secondList;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return secondList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return secondList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		if (null == convertView)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_newssubscription_listviewitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.subscripetion = (ImageView) convertView.findViewById(R.id.imageview_subscription);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		NewsTypeDB item = secondList.get(position);

		// The icon URL is the fixed news server address followed by the item's typeaddress; the
		// image options are the shared ones from MyApplication.
		ImageLoader.getInstance().displayImage("http://news-server.example:53808/" + item.getTypeaddress(), holder.icon, MyApplication.options);

		holder.name.setText(item.getTypename());

		// A background is set in both branches, so a recycled row never keeps the previous row's
		// marker.
		if (item.isSubscription())
		{
			holder.subscripetion.setBackgroundResource(R.drawable.subscribed);
		} else
		{
			holder.subscripetion.setBackgroundResource(R.drawable.subscribe);
		}

		return convertView;
	}

	static class ViewHolder
	{
		ImageView icon;
		TextView name;
		ImageView subscripetion;
	}

}
