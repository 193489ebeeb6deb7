/*
 * Groups three BaseQuickAdapter list adapters, two for NewsItem entries and one for TagrulBean
 * channels. In each, convert passes the item to its own holder's bindData, which fills the row's
 * views. Each holder binds its annotated fields with ButterKnife in its constructor, so the fields
 * are set before bindData runs. Images are loaded through GlideUtil.loadImage using the enclosing
 * adapter's mContext.
 */
package com.brivovo.mammoth.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.TagrulBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.util.GlideUtil;
import com.brivovo.mammoth.util.MyStringUtils;

import java.util.List;

public class NewPodcastQuickAdapter {

    //首页通播新闻
    public static class MainAdapter extends BaseQuickAdapter<NewsItem, MainAdapter.MainViewHolder> {

        public MainAdapter(@Nullable List<NewsItem> data) {
            // The row layout is fixed to item_podcast, which must hold all five ids bound in
            // MainViewHolder.
            super(R.layout.item_podcast, data);
        }

        @Override
        protected void convert(MainViewHolder helper, NewsItem item) {
            helper.bindData(item);
        }

        class MainViewHolder extends BaseViewHolder {
            @BindView(R.id.img_item_podcast_icon)
            ImageView img_icon;
            @BindView(R.id.tv_item_podcast_channel)
            TextView tv_channel;
            @BindView(R.id.tv_item_podcast_num)
            TextView tv_num;
            @BindView(R.id.tv_item_podcast_title)
            TextView tv_name;
            @BindView(R.id.tv_item_podcast_time)
            TextView tv_time;

            public MainViewHolder(View itemView) {
                super(itemView);
                // Binding here, at construction, is what makes the @BindView fields usable in
                // bindData.
                ButterKnife.bind(this, itemView);
            }

            void bindData(NewsItem data) {
                // The cover URL is chosen from the item's image list by MyStringUtils before
                // GlideUtil loads it into the icon.
                GlideUtil.loadImage(mContext, MyStringUtils.getCoverImageUrl(data.getCoverImagesList(), false), img_icon);
                tv_name.setText(data.getTitle());
                tv_channel.setText(data.getChannelName());
                // The click count and publish date are both passed through MyStringUtils
                // formatters rather than shown raw.
                tv_num.setText(MyStringUtils.formatNum(data.getClickNum()));
                tv_time.setText(MyStringUtils.getDate(data.getPublishDate()));
            }
        }
    }

    //首页通播列表中的频道
    public static class ChannelAdapter extends BaseQuickAdapter<TagrulBean, ChannelAdapter.MyViewHolder> {

        public ChannelAdapter(@Nullable List<TagrulBean> data) {
            // Rows use item_podcast_channel, which supplies the icon and name ids bound in
            // MyViewHolder.
            super(R.layout.item_podcast_channel, data);
        }

        @Override
        protected void convert(MyViewHolder helper, TagrulBean item) {
            helper.bindData(item);
        }

        class MyViewHolder extends BaseViewHolder {
            @BindView(R.id.img_item_podcast_channel_icon)
            AvatarImageView img_icon;
            @BindView(R.id.tv_item_podcast_channel_name)
            TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bindData(TagrulBean data) {
                tv_name.setText(data.getTagName());
                // The icon here is an AvatarImageView, loaded the same way as the news covers.
                GlideUtil.loadImage(mContext, data.getUrl(), img_icon);
            }
        }
    }

    //首页通播新闻
    public static class SelectionAdapter extends BaseQuickAdapter<NewsItem, SelectionAdapter.MyViewHolder> {

        /**
         * Unlike MainAdapter, the caller chooses the row layout here, and that layout must contain
         * the three ids bound in MyViewHolder.
         */
        public SelectionAdapter(int layoutResId, @Nullable List<NewsItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyViewHolder helper, NewsItem item) {
            helper.bindData(item);
        }

        class MyViewHolder extends BaseViewHolder {
            @BindView(R.id.img_item_podcast_icon)
            ImageView img_icon;
            @BindView(R.id.tv_item_podcast_title)
            TextView tv_name;
            @BindView(R.id.tv_item_podcast_channel)
            TextView tv_channel;


            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bindData(NewsItem data) {
                GlideUtil.loadImage(mContext, MyStringUtils.getCoverImageUrl(data.getCoverImagesList(), false), img_icon);
                // This holder shows the content title, and puts the summary in the channel view
                // instead of a channel name.
                tv_name.setText(data.getContentTitle());
                tv_channel.setText(data.getSummary());
            }
        }
    }
}
