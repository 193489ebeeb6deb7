/*
 * Lists articles in a RecyclerView, fetched page by page over HTTP. Pull-to-refresh reloads page
 * 1, and reaching the bottom of the list requests the next page. curPage, isLoading and
 * isLoadComplete are shared by the scroll listener, refresh, loadMore and the HTTP callbacks.
 * refresh resets to page 1, loadMore advances only when no request is in flight, and the callbacks
 * clear isLoading, roll the page back on failure and set isLoadComplete when a page comes back
 * empty. Page 1 replaces the adapter's rows, later pages are appended, and tapping a row opens
 * WzVideoDetailActivity with that row's NewsItem.
 */
package com.brivovo.mammoth.unused;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_wz.WzVideoDetailActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WzhnFrag extends Fragment {
    private static final String TAG = "WzFrag";
    private RecyclerView mRecyclerView;
    VideoAdap videoAdap;
    /**
     * Cached root view, kept across onCreateView calls so the list and paging state survive when
     * the fragment's view is recreated.
     */
    View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    int curPage = 1;
    boolean isLoadComplete = false;
    boolean isLoading = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is first removed from its old parent, because a view
        // can have only one parent and adding one that is still attached throws.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_wzhn, null);


        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_msg);
        videoAdap = new VideoAdap();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(videoAdap);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // the last row is fully shown.
                if (!mRecyclerView.canScrollVertically(1)) {
                    if (isLoadComplete) {
                        AlertUtils.getsingleton().toast("已经加载完全部数据");
                    } else {
                        // loadMore ignores scroll events while a request is still in flight.
                        loadMore();
                        LogUtils.i(TAG, "direction 1: false");
                    }

                }
            }
        });

        // The first load happens only when the view is first built; the cached-view path returns
        // earlier without reloading.
        refresh();
        return view;
    }


    private void loadMore() {
        // curPage is advanced before the request and rolled back if the request fails.
        if (isLoading) {
            return;
        }
        // Example: with curPage 1, a bottom scroll makes it 2. If that request fails, onError sets
        // it back to 1, so the next scroll asks for page 2 again.
        curPage++;
        getDatas();
    }

    private void refresh() {
        // Going back to 1 makes the response clear the adapter before adding rows.
        curPage = 1;
        // Clears the end-of-data flag; an empty page sets it again.
        isLoadComplete = false;
        getDatas();
    }

    private void getDatas() {
        // Set before sending; both onError and onResponse clear it.
        isLoading = true;
        // pageNo comes from curPage and pageSize is fixed at 10; the other parameters are sent
        // unchanged on every request.
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", "1127843647476338688")
                .addParams("mustNotTag", "焦点")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                        // Only pages after the first are rolled back, so curPage never drops below
                        // 1.
                        if (curPage > 1) {
                            curPage--;
                        }
                        // Stops the pull-to-refresh spinner whether this request came from a
                        // refresh or a load-more.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isLoading = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                            // A non-zero code changes nothing: the rows, curPage and
                            // isLoadComplete all stay as they were.
                            if (newsBean.getCode() == 0) {
                                List<NewsItem> newsItems = newsBean.getResult().getContent();
                                // An empty or missing page marks the end of data, and curPage
                                // keeps that page's number. For example, if page 3 is empty,
                                // curPage stays 3 and later bottom scrolls only show the toast
                                // until refresh resets it.
                                if (newsItems == null || newsItems.isEmpty()) {
                                    isLoadComplete = true;
                                    return;
                                }
                                // Page 1 replaces the current rows, so a refresh does not
                                // duplicate items already shown.
                                if (curPage == 1) {
                                    videoAdap.clear();
                                }
                                videoAdap.addAll(newsItems);
                                // Rebinds every row rather than only the newly appended range.
                                videoAdap.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any parse or null error, such as a missing result, lands here, and
                            // the page is rolled back as in onError so the same page is requested
                            // again. isLoading was already cleared above.
                            AlertUtils.getsingleton().toast("数据错误加载异常");
                            if (curPage > 1) {
                                curPage--;
                            }
                        }
                    }
                });
    }

    /**
     * Owns the list of NewsItem rows, which the fragment fills through clear and addAll. It also
     * acts as the click listener for every row.
     */
    class VideoAdap extends RecyclerView.Adapter<VideoAdap.ViewHolder> implements View.OnClickListener {
        public List<NewsItem> list = new ArrayList<>();
        LayoutInflater inflater = WzhnFrag.this.getLayoutInflater();
        FormatUtils formatUtils = new FormatUtils();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row view shares this adapter as its click listener, and onClick gets the row's
            // item back from the view tag.
            View view = inflater.inflate(R.layout.item_wz, null);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            NewsItem newsItem = list.get(position);
            // The tag is set before the activity check, so a click still finds its item even when
            // binding stops early.
            holder.itemView.setTag(newsItem);
            // Stops binding when the host activity is gone or finishing, before Glide is asked to
            // load into it.
            if (WzhnFrag.this.getActivity() == null || WzhnFrag.this.getActivity().isFinishing()) return;
            holder.titletext.setText(newsItem.getTitle());
            holder.statustext.setText(formatUtils.timeStrToHumanity(newsItem.getPublishDate()));
            // Only the first attachment's URL is loaded into the row image.
            if (newsItem.getArticleAttachmentsList() != null && !newsItem.getArticleAttachmentsList().isEmpty())
                Glide.with(WzhnFrag.this.getActivity()).load("" + newsItem.getArticleAttachmentsList().get(0).getUrl()).into(holder.videoimg);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever rows shift.
            return position;
        }

        public void clear() {
            list.clear();
        }

        /**
         * Appends the given items in order. The parameter shadows the field, which is why the
         * field is written as this.list.
         */
        public void addAll(List<NewsItem> list) {
            this.list.addAll(list);
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView videoimg;
            TextView titletext, statustext;

            public ViewHolder(View itemView) {
                super(itemView);
                videoimg = (ImageView) itemView.findViewById(R.id.videoimg);
                titletext = (TextView) itemView.findViewById(R.id.titletext);
                statustext = (TextView) itemView.findViewById(R.id.statustext);
            }
        }

        @Override
        public void onClick(View v) {
            // The item comes from the tag set in onBindViewHolder. Passing NewsItem to putExtra
            // under "EXTRA" compiles only because it is Serializable or Parcelable.
            NewsItem newsItem = (NewsItem) v.getTag();
            startActivity(new Intent(getActivity(), WzVideoDetailActivity.class).putExtra("EXTRA", newsItem));
        }
    }
}
