/*
 * Shows the user's podcast subscriptions, one row per ContentBean. Each row takes the channel
 * icon, name, description and total article clicks from the bean's channel object. convert fills
 * the row through MyViewHolder.bindData and then registers the delete icon for child clicks. A tap
 * on that icon therefore reaches the item-child-click listener the screen sets on the adapter, not
 * a listener inside this class.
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
import com.brivovo.mammoth.bean.PodCastSubscribeBean;
import com.brivovo.mammoth.util.GlideUtil;
import com.brivovo.mammoth.util.MyStringUtils;

import java.util.List;

public class PodcastSubscribeListAdapter extends BaseQuickAdapter<PodCastSubscribeBean.ContentBean, PodcastSubscribeListAdapter.MyViewHolder> {
    public PodcastSubscribeListAdapter(List<PodCastSubscribeBean.ContentBean> data) {
        super(R.layout.item_podcast_sub_list, data);
    }

    @Override
    protected void convert(MyViewHolder helper, PodCastSubscribeBean.ContentBean item) {
        helper.bindData(item);
        // Only the delete icon is registered, so the other child views of the row do not report
        // clicks through this adapter.
        helper.addOnClickListener(R.id.img_item_podcast_cha_delete);
    }

    class MyViewHolder extends BaseViewHolder {
        @BindView(R.id.img_item_podcast_cha_icon)
        ImageView img_icon;
        @BindView(R.id.tv_item_podcast_cha_name)
        TextView tv_name;
        @BindView(R.id.tv_item_podcast_cha_ps)
        TextView tv_ps;
        @BindView(R.id.tv_item_podcast_cha_num)
        TextView tv_num;
        @BindView(R.id.tv_item_podcast_cha_index)
        TextView tv_index;
        @BindView(R.id.img_item_podcast_cha_delete)
        ImageView img_delete;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindData(PodCastSubscribeBean.ContentBean bean) {
            // With no channel object, none of the views are set, so a recycled row keeps the
            // values of the item it showed before.
            if (bean.getChannelDto() != null) {
                GlideUtil.loadImageRound(mContext, bean.getChannelDto().getIconUrl(), img_icon, 5);
                tv_name.setText(bean.getChannelDto().getChannelName());
                tv_ps.setText(bean.getChannelDto().getDescriptionRemark());
                tv_num.setText(MyStringUtils.formatNum(bean.getChannelDto().getAllArticleClickNum()));
            }
        }
    }
}
