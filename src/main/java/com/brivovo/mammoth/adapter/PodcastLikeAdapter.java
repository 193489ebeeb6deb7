/*
 * Lists liked podcast channels, showing at most three, each with a rounded icon and its channel
 * name. convert passes each ChannelsBean to MyViewHolder.bindData, which loads the icon through
 * GlideUtil with the adapter's context.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.util.GlideUtil;

import java.util.List;

public class PodcastLikeAdapter extends BaseQuickAdapter<ChannelsBean, PodcastLikeAdapter.MyViewHolder> {

    /**
     * The caller chooses the row layout, and that layout must contain both ids bound below.
     */
    public PodcastLikeAdapter(int layoutResId, List<ChannelsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyViewHolder helper, ChannelsBean item) {
        helper.bindData(item);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: a list of 5 channels shows the first 3, and a list of 2 shows
        // both.
        return mData.size() <= 3 ? mData.size() : 3;
    }

    class MyViewHolder extends BaseViewHolder {
        @BindView(R.id.img_item_podcast_icon)
        ImageView img_icon;
        @BindView(R.id.tv_item_podcast_title)
        TextView tv_name;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindData(ChannelsBean bean) {
            GlideUtil.loadImageRound(mContext, bean.getIconUrl(), img_icon, 5);
            tv_name.setText(bean.getChannelName());
        }
    }
}
