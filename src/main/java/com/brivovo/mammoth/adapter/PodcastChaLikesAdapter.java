/*
 * Binds related-channel rows through BaseQuickAdapter: a rounded icon via GlideUtil, the name, the
 * description and a follow button. The button's look and label follow followFlag. The button is
 * registered as a child-click id in convert, so its taps reach the owner's
 * OnItemChildClickListener instead of the row click.
 */
package com.brivovo.mammoth.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.util.GlideUtil;

import java.util.List;

/**
 * Rows of related podcast channels: icon, name, description and a follow button. The button is
 * a child click (OnItemChildClickListener); followFlag 1 shows it as followed.
 */
public class PodcastChaLikesAdapter extends BaseQuickAdapter<ChannelsBean, BaseViewHolder> {

    public PodcastChaLikesAdapter(int layoutResId, List<ChannelsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelsBean item) {
        ImageView icon = helper.getView(R.id.img_item_podcast_icon);
        GlideUtil.loadImageRound(mContext, item.getIconUrl(), icon, 5);
        helper.setText(R.id.tv_item_podcast_title, item.getChannelName());
        // A null description shows as empty text.
        helper.setText(R.id.tv_item_podcast_desc, item.getDescriptionRemark() == null ? "" : item.getDescriptionRemark());
        TextView subscribe = helper.getView(R.id.tv_item_podcast_subscribe);
        // Only 1 counts as followed; any other value shows the unfollowed look and the label 订阅.
        boolean followed = item.getFollowFlag() == 1;
        subscribe.setSelected(followed);
        subscribe.setText(followed ? "已订阅" : "订阅");
        helper.addOnClickListener(R.id.tv_item_podcast_subscribe);
    }
}
