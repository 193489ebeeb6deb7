/*
 * Groups two BaseQuickAdapter subclasses that render NewsItem lists. One lists subjects with a
 * play or replay label depending on a selected index. The other lists items with a cover, title,
 * summary, formatted click count and origin. Each adapter's convert hands the item to its holder's
 * bindData, each holder binds its views with Butter Knife in its constructor, and each stores the
 * item on its root view under R.id.root.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import java.util.List;

public class ClassQuickAdapter {

    public static class SubjectAdapter extends BaseQuickAdapter<NewsItem, SubjectAdapter.MainViewHolder> {
        /**
         * The layout position of the highlighted row; -1 matches no row, so until setIndex is
         * called every row shows the replay label.
         */
        private int index = -1;

        public SubjectAdapter(@Nullable List<NewsItem> data) {
            super(R.layout.item_class_subject, data);
        }

        /**
         * This only stores the index, so rows already on screen keep their labels until they are
         * bound again.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        protected void convert(MainViewHolder helper, NewsItem item) {
            helper.bindData(item);
        }

        /**
         * The holder is an inner, non-static class so that bindData can read the enclosing
         * adapter's index.
         */
        class MainViewHolder extends BaseViewHolder {
            View rootView;
            @BindView(R.id.nametext)
            TextView nametext;
            @BindView(R.id.replaytext)
            TextView replaytext;

            public MainViewHolder(View view) {
                super(view);
                this.rootView = view;
                ButterKnife.bind(this, view);
            }

            void bindData(NewsItem item) {
                // The bound item is kept on the row view so it can be read back later from the
                // view's tag.
                rootView.setTag(R.id.root, item);
                nametext.setText(item.getTitle());
                // The row's current layout position is compared with index: a match shows the play
                // label in selected state, and every other row shows replay unselected.
                if (index == getLayoutPosition()) {
                    replaytext.setSelected(true);
                    replaytext.setText("播放");
                } else {
                    replaytext.setSelected(false);
                    replaytext.setText("回放");
                }
            }
        }
    }

    public static class MoreChannerAdapter extends BaseQuickAdapter<NewsItem, MoreChannerAdapter.MainViewHolder> {

        public MoreChannerAdapter(@Nullable List<NewsItem> data) {
            super(R.layout.item_class_more, data);
        }

        @Override
        protected void convert(MainViewHolder helper, NewsItem item) {
            helper.bindData(item);
        }

        /**
         * The holder is an inner class so that bindData can use the enclosing adapter's mContext
         * for Glide.
         */
        class MainViewHolder extends BaseViewHolder {
            View rootView;
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.nametext)
            TextView nametext;
            @BindView(R.id.nametext2)
            TextView nametext2;
            @BindView(R.id.playnumtext)
            TextView playnum;
            @BindView(R.id.authortext)
            TextView authortext;

            public MainViewHolder(View view) {
                super(view);
                this.rootView = view;
                ButterKnife.bind(this, view);
            }

            void bindData(NewsItem item) {
                rootView.setTag(R.id.root, item);
                // The cover is loaded with the adapter's context and the shared item_pic4x3
                // request options from GlideConfigs.
                Glide.with((Context) mContext)
                        .load(item.getCoverImg())
                        .apply(GlideConfigs.item_pic4x3)
                        .into(img);
                nametext.setText(item.getTitle());
                nametext2.setText(item.getSummary());
                // The raw click count is passed through FormatUtils.numToHumaniy before it is
                // displayed.
                playnum.setText(FormatUtils.numToHumaniy(item.getClickNum()));
                authortext.setText(item.getOrigin());
            }
        }
    }
}
