/*
 * Adapts the shared multi-style news list adapter so each item gets a layout chosen from its
 * article show style. getItemViewType turns the item's style string into a view-type number,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder adds a second
 * bind step for the government-affairs holder. Any view type handled by none of the cases here is
 * built by the parent adapter. Every batch added through addAll has its top flag reset first.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.List;

public class MultipleNewsAdapter extends MultipleNewsRecyclerAdapter implements View.OnClickListener{
    public MultipleNewsAdapter(Activity context, HeaderRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * Takes the pull-to-refresh list's inner view and a news channel, all passed unchanged to the
     * parent adapter.
     */
    public MultipleNewsAdapter(FragmentActivity ctx, RefreshRecylerView.InternalRecyclerView view, NewsChannel extra) {
        super(ctx, view, extra);
    }

    @Override
    public int addAll(List<NewsItem> data) {
        // Sets every incoming item's top flag to 0 before the parent stores them, so items added
        // here never keep a top flag from the source data.
        for (NewsItem newsItem : data) {
            newsItem.setTopFlag(0);
        }
        return super.addAll(data);
    }

    @NonNull
    @Override
    public MultipleNewsRecyclerAdapter.BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Starts null so that a view type not matched below can be detected and passed on to the
        // parent adapter.
        MultipleNewsRecyclerAdapter.BaseHolder holder = null;
        View view;
        switch (i) {
            case 0://文字样式
                view = inflater.inflate(R.layout.multi_news_onlytext_mammoth, viewGroup, false);
                holder = new MultipleNewsRecyclerAdapter.BaseHolder(view);
                break;
            case 3://中图样式 articleShowStyle == 1~7
                view = inflater.inflate(R.layout.multi_news_1imgcenter_mammoth, viewGroup, false);
                holder = new ImgCenterHolder(view);
                break;
            case 5://视频样式 articleShowStyle == 8 / 10
            case 8:
                view = inflater.inflate(R.layout.multi_news_video_mammoth, viewGroup, false);
                holder = new MultipleNewsRecyclerAdapter.VideoImgHolder(view);
                break;
            case 9://政务样式 articleShowStyle == ZHENGWU
                view = inflater.inflate(R.layout.multi_news_zhengwu_mammoth, viewGroup, false);
                holder = new MultipleNewsRecyclerAdapter.ZhengWuHolder(view);
                break;
        }
        // View types 1, 2, 4, 6, 7 and any other value not handled in this switch end up here.
        if (holder == null) holder = super.onCreateViewHolder(viewGroup, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The parent binds first, so the government-affairs holder's own bind runs afterwards and
        // can override what the common bind set.
        super.onBindViewHolder(holder, position);
        if(holder instanceof ZhengWuHolder){
            ((ZhengWuHolder) holder).bind(list.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        NewsItem newsItem = list.get(position);
        int itemType = 0;
        // The style is compared as a string, so a style of "10" maps to 8, while "9" is not listed
        // and goes to the default branch.
        switch (newsItem.getArticleShowStyle()) {
            case "0":
                itemType = 0;
                break;
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
                itemType = 3;
                break;
            case "8":
                itemType = 5;
                break;
            case "10":
                itemType = 8;
                break;
            case "ZHENGWU":
                itemType = 9;
                break;
            default:
                // Unknown styles pick a layout by cover image, so style "9" with a cover image
                // gives type 3, the center-image layout, and without one gives the text-only type
                // 0.
                if (TextUtils.isEmpty(newsItem.getDefaultCoverImg())) itemType = 0;
                else itemType = 3;
                break;
        }
        return itemType;
    }

}
