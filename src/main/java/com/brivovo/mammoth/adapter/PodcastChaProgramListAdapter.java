/*
 * Shows a podcast channel's programs as rows of a BaseQuickAdapter list and marks the row whose id
 * matches the adapter's current id. convert hands each NewsItem to its MyViewHolder. bindData
 * fills in the index, title, date, view count and comment count, and shows or hides the playing
 * icon. Because MyViewHolder is an inner class, it reads the adapter's id field directly. Callers
 * move the mark with setIdAndNotify, which redraws every row.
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
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.util.MyStringUtils;

import java.util.List;

public class PodcastChaProgramListAdapter extends BaseQuickAdapter<NewsItem, PodcastChaProgramListAdapter.MyViewHolder> {
    private String id; //当前播放音频id

    public PodcastChaProgramListAdapter(List<NewsItem> data) {
        super(R.layout.item_podcast_cha_program_list, data);
    }

    public String getId() {
        return id;
    }

    /**
     * Changes only the stored id. Rows already on screen keep their old icon until they are bound
     * again.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIdAndNotify(String id) {
        setId(id);
        // A full refresh is used because the previously marked row and the newly marked one may be
        // anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(MyViewHolder helper, NewsItem item) {
        helper.bindData(item);
    }

    class MyViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_item_cha_program_list_index)
        TextView tvItemChaProgramListIndex;
        @BindView(R.id.img_item_cha_program_list_living)
        ImageView imgItemChaProgramListLiving;
        @BindView(R.id.tv_item_cha_program_list_name)
        TextView tvItemChaProgramListName;
        @BindView(R.id.tv_item_cha_program_list_crateTime)
        TextView tvItemChaProgramListCrateTime;
        @BindView(R.id.tv_item_cha_program_list_view)
        TextView tvItemChaProgramListView;
        @BindView(R.id.tv_item_cha_program_list_comment)
        TextView tvItemChaProgramListComment;
        @BindView(R.id.tv_item_cha_program_list_longTime)
        TextView tvItemChaProgramListLongTime;
        @BindView(R.id.tv_item_cha_program_list_progress)
        TextView tvItemChaProgramListProgress;
        @BindView(R.id.img_item_cha_program_list_download)
        ImageView imgItemChaProgramListDownload;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindData(NewsItem item) {
            tvItemChaProgramListIndex.setText(String.valueOf(item.getIndex()));
            // The icon shows only when id passes MyStringUtils.isString and equals the item's id,
            // and isString runs before id.equals. Every other row gets GONE, so a recycled row
            // never keeps the icon from the item it showed before.
            if (MyStringUtils.isString(id) && id.equals(item.getId())) {
                imgItemChaProgramListLiving.setVisibility(View.VISIBLE);
            } else {
                imgItemChaProgramListLiving.setVisibility(View.GONE);
            }
            tvItemChaProgramListName.setText(item.getTitle());
            tvItemChaProgramListCrateTime.setText(MyStringUtils.getDate(item.getPublishDate()));
            tvItemChaProgramListView.setText(MyStringUtils.formatNum(item.getClickNum()));
            tvItemChaProgramListComment.setText(MyStringUtils.formatNum(item.getCommentNumber()));
        }
    }
}
