/*
 * Feeds an ExpandableListView in which each TrackingOne entry is a group header and every group
 * shows the same list of Tracking children. Group headers show a title, an up or down arrow for
 * the expanded state, and a delete icon whose visibility depends on the flag of the shared tck
 * object. Tapping delete removes that group and refreshes the list. Child rows show title,
 * content, source and time, plus an image whose resource id is parsed from the picture text. Ids
 * are plain positions and are reported as unstable.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.Tracking;
import com.brivovo.mammoth.bean.TrackingOne;

import java.util.ArrayList;

public class TrackingAdapter extends BaseExpandableListAdapter { //ExpandableListView
	private LayoutInflater mChildInflater;  
    private LayoutInflater mGroupInflater;  
    /**
     * Holds the children shared by every group; the group position is ignored whenever this list
     * is read.
     */
    private ArrayList<Tracking> listitem;
    /**
     * Holds the groups. The delete button removes entries from this list object directly, so
     * anyone holding the same list sees the removals.
     */
    private ArrayList<TrackingOne> list;
    private Context context;
    /**
     * Its flag controls the delete icon of every group header: 0 hides it and 1 shows it.
     */
    private TrackingOne tck; 
    
    public TrackingAdapter(Context context, ArrayList<Tracking> listitem,ArrayList<TrackingOne> list,TrackingOne tck){
        this.context = context;
        this.list = list;
        this.listitem = listitem;
        this.tck = tck;
        mChildInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mGroupInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        
    }

	@Override
	public int getGroupCount() {
		
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports the full child list size, so 3 groups and 4 tracking items give 4
		// children under each group.
		return listitem.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return list.get(groupPosition);
	} 

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listitem.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and they shift once a group is deleted, so they cannot be declared
		// stable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ExpandableGroupHolder holder = new ExpandableGroupHolder();

		if(convertView == null){
			convertView = mGroupInflater.inflate(R.layout.tracking_oneitem, null);
			holder.tracking_oneitem_comfrom = (TextView) convertView.findViewById(R.id.tracking_oneitem_comfrom);
			
			holder.tracking_oneitem_delete = (ImageView) convertView.findViewById(R.id.tracking_oneitem_delete);
			
			holder.tracking_oneitem_choose = (ImageView) convertView.findViewById(R.id.tracking_oneitem_choose);
			
			convertView.setTag(holder);
		} else {
			holder = (ExpandableGroupHolder) convertView.getTag();
		}
		holder.tracking_oneitem_comfrom.setText(list.get(groupPosition).getTitle());
		// isExpanded comes from the list view, so the arrow is recomputed on every bind, including
		// on recycled headers.
		if(isExpanded){
			holder.tracking_oneitem_choose.setBackgroundResource(R.drawable.tracking_up);
		}else {
			holder.tracking_oneitem_choose.setBackgroundResource(R.drawable.tracking_down);
		}
		
		// Any flag other than 0 or 1 leaves the icon's visibility as the recycled view last had
		// it.
		if(tck.getFlag() == 0){
			holder.tracking_oneitem_delete.setVisibility(View.GONE);
		}else if(tck.getFlag() == 1){
			holder.tracking_oneitem_delete.setVisibility(View.VISIBLE);
		}
		
		// A new listener is attached on each bind so that it captures this call's groupPosition.
		// Removing at that index shifts later groups up by one, and notifyDataSetChanged redraws
		// the headers with their new positions.
		holder.tracking_oneitem_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(groupPosition);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ExpandableListHolder holder = new ExpandableListHolder();
		
		if(convertView == null ){
			convertView = mChildInflater.inflate(R.layout.tracking_iten, null);
			holder.tracking_item_title = (TextView) convertView.findViewById(R.id.tracking_item_title);
			holder.tracking_item_content = (TextView) convertView.findViewById(R.id.tracking_item_content);
			holder.tracking_item_comfrom = (TextView) convertView.findViewById(R.id.tracking_item_comfrom);
			holder.tracking_item_time = (TextView) convertView.findViewById(R.id.tracking_item_time);
			holder.tracking_item_img = (ImageView) convertView.findViewById(R.id.tracking_item_img); 
			convertView.setTag(holder);
		} else {
			holder = (ExpandableListHolder) convertView.getTag();
		}
		holder.tracking_item_title.setText(listitem.get(childPosition).getTitle());
		holder.tracking_item_content.setText(listitem.get(childPosition).getContent());
		holder.tracking_item_comfrom.setText(listitem.get(childPosition).getComfrom());
		holder.tracking_item_time.setText(listitem.get(childPosition).getTime());
		
		// the picture field holds a drawable resource id
		int pictureRes = Integer.parseInt(listitem.get(childPosition).getPicture());
		// The parsed number is used directly as a drawable id; parseInt throws
		// NumberFormatException for null or non-numeric text.
		holder.tracking_item_img.setBackgroundResource(pictureRes);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Returning true lets child rows receive click events from the ExpandableListView.
		return true ;
	}
	class ExpandableListHolder{ 
		TextView tracking_item_title , tracking_item_time ,tracking_item_content ,tracking_item_comfrom;
		ImageView tracking_item_img ;
	}
	class ExpandableGroupHolder{
		TextView tracking_oneitem_comfrom ;
		ImageView tracking_oneitem_delete ,tracking_oneitem_choose;
	}
}
