/*
 * Shows the list it is given and changes that list in place, so the caller sees every add and
 * remove through the same list. Moving a channel out takes two steps: setRemove blanks the leaving
 * cell's text, and remove later deletes it. Setting isVisible to false blanks and selects the last
 * cell as a placeholder for a channel being added.
 */
package com.brivovo.mammoth.m_news.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsChannel;

import java.util.List;

/**
 * 拖拽频道界面下方“其他频道”的适配器：点一下就移到上方的已选频道。
 */
public class OtherAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public List<NewsChannel> channelList;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    /**
     * 为 false 时最后一格画成空白，给正在移过来的频道占位
     */
    boolean isVisible = true;

    public OtherAdapter(ChannelActivity activity, List<NewsChannel> channelList) {
        this.inflater = activity.getLayoutInflater();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channel1_item, parent, false);
            // Done only at inflation because no cell here ever shows the delete icon, so recycled
            // views keep it hidden.
            convertView.findViewById(R.id.deleteimg).setVisibility(View.GONE);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(getItem(position).getChannelName());
        // Reset on every bind, because a recycled view may have been the selected placeholder.
        textView.setSelected(false);
        if (!isVisible && position == channelList.size() - 1) {
            textView.setText("");
            textView.setSelected(true);
        }
        if (remove_position == position) {
            textView.setText("");
        }
        return convertView;
    }

    /**
     * 添加频道
     */
    public void addItem(NewsChannel channel) {
        // The refresh redraws the new last cell, which stays blank while isVisible is false.
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除setRemove记下的频道
     */
    public void remove() {
        // Must follow setRemove with a valid position; while remove_position is still -1,
        // List.remove throws IndexOutOfBoundsException.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    public List<NewsChannel> getChannnelLst() {
        return channelList;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
