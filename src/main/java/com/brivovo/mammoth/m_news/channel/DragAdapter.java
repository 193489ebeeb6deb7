/*
 * Backs the channel grid of ChannelActivity with the shared channelList, rendering each channel as
 * a label plus delete icon. Clicks on either view are forwarded to activity.onItemClick with the
 * position stored in the view's tag. addItem, exchange and remove edit the list in place, set
 * isListChanged and refresh the grid. Flags such as isChanged/holdPosition, isVisible and
 * remove_position make getView blank particular cells while a drag or removal is in progress.
 */
package com.brivovo.mammoth.m_news.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsChannel;

import java.util.List;

public class DragAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "DragAdapter";
    /**
     * When true, getView shows the delete icon on every item except the first; set through
     * notifyDataSetChanged(boolean).
     */
    boolean isStateEdit;
    LayoutInflater inflater;
    /**
     * 是否显示拖放的item
     */
    private boolean isItemShow = false;
    /**
     * 列表
     **/
    public List<NewsChannel> channelList;
    private ChannelActivity activity;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    private boolean isChanged = false;
    private boolean isListChanged = false;
    /**
     * 是否可见
     */
    boolean isVisible = true;
    /**
     * Target index of the last exchange; getView blanks this cell once while isChanged is set.
     */
    private int holdPosition;

    public DragAdapter(ChannelActivity activity, List<NewsChannel> channelList) {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public NewsChannel getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channel1_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isStateEdit) {

            holder.deleteImg.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImg.setVisibility(View.INVISIBLE);
        }
        LogUtils.i("fdksajklfda","position=="+position);
        // Both views carry the current position so onClick can read it back; it is refreshed on
        // every bind because recycled views get new positions.
        holder.textView.setTag(position);
        holder.deleteImg.setTag(position);

        NewsChannel channel = getItem(position);
        holder.textView.setText(channel.getChannelName());
        holder.textView.setEnabled(true);
        holder.textView.setSelected(false);
        if (position == 0) { // 首个item不可删除
            holder.textView.setEnabled(false);
            holder.deleteImg.setVisibility(View.INVISIBLE);
        }

        // isChanged is cleared only when holdPosition is actually bound, so the blank cell appears
        // once after an exchange unless drop items are being shown.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.textView.setText("");
            holder.textView.setSelected(true);
            holder.textView.setEnabled(true);
            isChanged = false;
        }
        // While isVisible is false, the last cell stays blank.
        if (!isVisible && (position == -1 + channelList.size())) {
            holder.textView.setText("");
            holder.textView.setSelected(true);
            holder.textView.setEnabled(true);
        }
        if (remove_position == position) {
            holder.textView.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView deleteImg;
        View root;

        public ViewHolder(View view) {
            root = view;
            textView = (TextView) view.findViewById(R.id.text);
            deleteImg = (ImageView) view.findViewById(R.id.deleteimg);
            // Stores the label under a separate key so code holding the icon can reach its label
            // without losing the position tag.
            deleteImg.setTag(R.id.deleteimg, textView);

            textView.setOnClickListener(DragAdapter.this);
            deleteImg.setOnClickListener(DragAdapter.this);
        }
    }


    @Override
    public void onClick(View v) {
        // Relies on the Integer position tag set in getView; unboxing fails if the tag was never
        // set.
        int position = (int) v.getTag();
        activity.onItemClick(activity.userGridView, v, position, DragAdapter.this.getItemId(position));
    }

    /**
     * 添加频道
     *
     * @param channel
     */
    public void addItem(NewsChannel channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }



    /**
     * 拖动变更频道排序
     *
     * @param oldPosition
     * @param newPosition
     */
    public void exchange(int oldPosition, int newPosition) {
        // Each branch inserts a copy first and then removes the original, offsetting the index
        // past the shift. Example with [A,B,C,D,E], old=1, new=3: add at 4 gives [A,B,C,D,B,E],
        // remove 1 gives [A,C,D,B,E]. With old=3, new=1: add D at 1 gives [A,D,B,C,D,E], remove 4
        // gives [A,D,B,C,E].
        holdPosition = newPosition;
        NewsChannel dragItem = getItem(oldPosition);
        if (oldPosition < newPosition) {
            channelList.add(newPosition + 1, dragItem);
            channelList.remove(oldPosition);
        } else {
            channelList.add(newPosition, dragItem);
            channelList.remove(oldPosition + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public List<NewsChannel> getChannnelLst() {
        return channelList;
    }

    /**
     * Marks a cell whose text getView blanks until remove() deletes it.
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Switches edit mode and redraws without touching the list.
     */
    public void notifyDataSetChanged(boolean isStateEdit) {
        this.isStateEdit = isStateEdit;
        super.notifyDataSetChanged();
    }



    /**
     * 删除要删除的position处的频道
     */
    public void remove() {
        // setRemove must have been called with a valid index first; remove_position is then reset
        // to -1 so no cell stays blanked.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public void setListDate(List<NewsChannel> list) {
        // Replaces the list without notifying, so the caller must refresh the adapter itself.
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
