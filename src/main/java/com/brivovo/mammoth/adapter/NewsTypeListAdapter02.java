/*
 * Adapts news types for an expandable list: each NewsTypeDB is a group, and its getChildren list
 * supplies the second-level rows. Group and child views are inflated anew on every call, ignoring
 * convertView, so no state carries over between rows. An expanded group gets the two_itme_bg
 * background and shows item_view; a collapsed group is white with item_view gone. Children show
 * either the add-channel drawable or the sub-channel arrow, chosen by their type id.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsTypeDB;

import java.util.ArrayList;

public class NewsTypeListAdapter02 extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<NewsTypeDB> list;
	public NewsTypeListAdapter02(Context context, ArrayList<NewsTypeDB> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child list is read from the group on every call, so child counts follow changes made
		// to it.
		return list.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group first, then its child list, so groupPosition must be below
		// getGroupCount and childPosition below that group's child count.
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions. Child ids are child positions only, so children in different
		// groups can share an id.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated even when convertView is supplied, so the row needs no reset of
		// earlier state.
		View myconvertView = LayoutInflater.from(context).inflate(R.layout.news_type_first_node_item, null);
		TextView f_item_name = (TextView) myconvertView.findViewById(R.id.item_name);
		f_item_name.setText(list.get(groupPosition).getTypename());
		RelativeLayout item_rl=(RelativeLayout) myconvertView.findViewById(R.id.item_rl);
		TextView item_view=(TextView) myconvertView.findViewById(R.id.item_view);
		// isExpanded is passed in on every call, so the colors follow expand and collapse without
		// extra state in the adapter.
		if(isExpanded){
			item_rl.setBackgroundColor(context.getResources().getColor(R.color.two_itme_bg));
			item_view.setVisibility(View.VISIBLE);
		}else{
			item_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
			item_view.setVisibility(View.GONE);
		}
		return myconvertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflated anew for each child, like the group rows, so the drawable choice below never
		// meets a previous child's state.
		View myconvertView = LayoutInflater.from(context).inflate(R.layout.news_type_two_node_item, null);
		TextView t_item_name = (TextView) myconvertView.findViewById(R.id.item_name);
		t_item_name.setText(list.get(groupPosition).getChildren().get(childPosition).getTypename());
		ImageView item_img=(ImageView)myconvertView.findViewById(R.id.item_img);
		// -10000 marks the "add channel" entry
		if(list.get(groupPosition).getChildren().get(childPosition).getTypeid()== -10000){
			item_img.setBackgroundResource(R.drawable.two_add_channel);
		}else{
			item_img.setBackgroundResource(R.drawable.two_subchannelarrow);
		}
		return myconvertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so clicks on child rows reach the list's child click
		// listener.
		return true;
	}

}
