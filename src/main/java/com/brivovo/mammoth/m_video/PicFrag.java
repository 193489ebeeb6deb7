/*
 * Shows a pageable list of news items from one fixed channel in a pull-to-refresh RecyclerView,
 * and opens a photo detail screen when a row is tapped. onCreateView inflates the layout once and
 * starts the first fetch. Pulling down resets pages to 1 and fetches again; pulling up fetches the
 * next page. getData sends the request with the current pages value, and parseAndResetData turns
 * the response into NewsItem objects, clears the adapter for page 1, appends new items and
 * advances pages. The inner PicAdapter owns the item list, drops duplicates when appending and
 * handles taps on every row.
 */
package com.brivovo.mammoth.m_video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.m_news.PhotoNewsDetailActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class PicFrag extends ModuleFragment {
    private View view;
    private PicAdapter questionFocusAdapter;
    private RefreshRecylerView refreshRecylerView;
    /**
     * Next page to request, starting at 1. It advances only after a response parses, so a failed
     * request is retried with the same number.
     */
    private int pages = 1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept when the fragment's view is created again. It is detached from
        // its old parent and returned as is, so the loaded list and pages survive and no new fetch
        // starts.
        if (view != null) {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_pic, null);
        initview();
        pages = 1;
        getData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void initview() {
        refreshRecylerView = view.findViewById(R.id.pullrefreshList);
        refreshRecylerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // BOTH enables pull-down and pull-up, and scrolling stays allowed while a load is running.
        refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
        refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase refreshView) {
                // Resetting to 1 makes parseAndResetData clear the adapter before adding the fresh
                // first page.
                pages = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(RefreshBase refreshView) {
                // Uses pages as the last successful parse left it, which is already the next page.
                getData();
            }
        });
        questionFocusAdapter = new PicAdapter(getActivity(), refreshRecylerView.getRefreshableView());
        refreshRecylerView.setAdapter(questionFocusAdapter);
    }

    private void refresh() {
        if (refreshRecylerView != null) {
            refreshRecylerView.post(new Runnable() {
                public void run() {
                    refreshRecylerView.setRefreshing(true);
                }
            });
        }
    }

    private void getData() {
        NetUtils.getArticlesByChannelId("1331167795139973120",
                pages,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(TAG, "getData onError: " + e.getMessage());
                        // The refresh indicator is ended on failure too. pages is untouched, so
                        // the next pull asks for the same page.
                        refreshRecylerView.onRefreshComplete();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshRecylerView.onRefreshComplete();
                        LogUtils.e(TAG, "getData onResponse: " + response);
                        parseAndResetData(response);
                    }
                });
    }

    /**
     * Returns true once page 1 has been reached while parsing, and false for an empty response or
     * a later page.
     */
    private boolean parseAndResetData(String response) {
        boolean isFirstPage = false;//是否第一页
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
            NewsBean.ResultBean resultBean = newsBean.getResult();
            // Stops pull-up when the page just loaded is the last one. With pages 3 and a total of
            // 3 there is no more data; with pages 2 loading stays enabled.
            refreshRecylerView.setHasMoreData(pages < resultBean.getTotalPage());
            ArrayList<NewsItem> newsItems = resultBean.getContent();
            if (pages == 1) {
                isFirstPage = true;
                questionFocusAdapter.clear();
                questionFocusAdapter.notifyDataSetChanged();
            }
            int count = questionFocusAdapter.addAll(newsItems);
            // addAll only appends, so the new rows sit at the end. A list of 10 that gains 8 new
            // items has 18 rows, and positions 10 to 17 are notified (start 10, count 8).
            questionFocusAdapter.notifyItemRangeInserted(questionFocusAdapter.getItemCount() - count, count);
            // Reached only when parsing got this far. Any exception above, such as a missing
            // result object, is swallowed by the catch and leaves pages unchanged.
            pages++;
        } catch (Throwable ignored) {

        }
        return isFirstPage;
    }

    @Override
    public void onLocation(String msg) {

    }

    @Override
    public void onTextSizeChanged() {
    }

    /**
     * Holds the displayed NewsItems in list and binds them to row holders. onClick uses
     * headerRecyclerView to map a tapped view back to its position.
     */
    public class PicAdapter extends RecyclerView.Adapter<PicAdapter.Holder> implements View.OnClickListener {
        List<NewsItem> list = new ArrayList<>();
        FormatUtils formatUtils = new FormatUtils();
        Date startTime = null;
        Date endTime = null;
        HeaderRecyclerView headerRecyclerView;
        private Activity activity;
        private ShareSDKUtils shareSDKUtils;

        public PicAdapter(Activity activity, HeaderRecyclerView headerRecyclerView) {
            this.headerRecyclerView = headerRecyclerView;
            this.activity = activity;
        }

        public void clear() {
            list.clear();
        }

        /**
         * Appends only items not already in list. Because list.contains uses NewsItem equality, an
         * item repeated across pages is shown once. Returns how many items were added, which is 0
         * for null or empty input.
         */
        public int addAll(List<NewsItem> items) {
            int addcount = 0;
            if (items == null || items.isEmpty()) {
                return addcount;
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                NewsItem item = items.get(i);
                if (!list.contains(item)) {
                    addcount++;
                    list.add(item);
                }
            }

            return addcount;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Uses the enclosing fragment's inflater. Passing the parent with attachToRoot false
            // keeps the row's layout params without adding the row yet.
            View view = getLayoutInflater().inflate(R.layout.item_news_questionfocus_mammoth, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewsItem item = list.get(position);
            holder.titletext.setText(item.getTitle());
            // Concatenating with an empty string hands Glide a non-null String even when the cover
            // is null.
            Glide.with(activity).load(""+item.getDefaultCoverImg()).apply(GlideConfigs.item_picscreenwidth).into(holder.img);
            holder.viewtext.setText(FormatUtils.numToHumaniy(item.getClickNum()));
            holder.origintext.setText(item.getOrigin());
            holder.timetext.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));

            // Resets the title size only when it differs from the app-wide normal size, so rebound
            // rows pick up a changed text size setting.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_17(holder.titletext.getTextSize())) {
                holder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_17());
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the item's hashCode, so it follows NewsItem's hash rather than the row
            // position.
            return list.get(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View v) {
            final RecyclerView.ViewHolder holder = headerRecyclerView.getChildViewHolder(v);
            // getLayoutPosition returns NO_POSITION (-1) for a holder that is not laid out, so
            // such taps are ignored.
            int pos = holder.getLayoutPosition();
            if (pos >= 0) {
                Intent intent = new Intent(activity, PhotoNewsDetailActivity.class);
                // The tapped item is passed whole under the EXTRA key, and the detail screen is
                // started for a result with request code 106.
                intent.putExtra("EXTRA", list.get(pos));
                activity.startActivityForResult(intent, 106);
            }
        }

        /**
         * Shows a toast and returns when the item has no share URL. Otherwise the ShareSDKUtils
         * instance is created on first use and reused later, and it gets the item's share info
         * before the popup opens.
         */
        private void showShare(NewsItem item) {
            //分享
            if (item.getShareUrl() == null) {
                AlertUtils.getsingleton().toast("此视频不可分享");
                return;
            }
            if (shareSDKUtils == null)
                shareSDKUtils = new ShareSDKUtils(activity);
            shareSDKUtils.setShareInfo(item.getShareInfo());
            shareSDKUtils.showPop();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView titletext;
            TextView origintext;
            TextView timetext;
            TextView viewtext;
            ImageView img;

            public Holder(View itemView) {
                super(itemView);
                // Every row uses the adapter as its click listener, so all taps go through
                // PicAdapter.onClick.
                itemView.setOnClickListener(PicAdapter.this);
                titletext = itemView.findViewById(R.id.titletext);
                origintext = itemView.findViewById(R.id.origintext);
                timetext = itemView.findViewById(R.id.timetext);
                viewtext = itemView.findViewById(R.id.viewtext);
                img = itemView.findViewById(R.id.img);
            }
        }
    }

    @Override
    public void onNetReconnect() {

    }

    @Override
    public void onSelect() {
        super.onSelect();

    }
}
