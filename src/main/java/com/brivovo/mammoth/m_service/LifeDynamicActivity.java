/*
 * Shows a pull-to-refresh list of articles from one fixed channel, ten per page. The first load
 * and each pull-down call refresh(), which starts again at page 1. Letting the list come to rest
 * on its last row calls loadMore(), which moves to the next page. Both paths share
 * getLifeDynamics: page 1 replaces the adapter's contents, later pages are appended, and a failure
 * steps curPage back. Each request gets a sequence number, and only the newest request's callback
 * may change the list or the paging state.
 */
package com.brivovo.mammoth.m_service;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.LifeDynamic;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class LifeDynamicActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    LifeDynamicAdap lifeDynamicAdap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_dynamic);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        lifeDynamicAdap = new LifeDynamicAdap(this);
        listView.setAdapter(lifeDynamicAdap);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止状态
                if (scrollState == SCROLL_STATE_IDLE &&
                        // 最后一个item
                        listView.getLastVisiblePosition() == lifeDynamicAdap.getCount() - 1) {

                    // Once a response has reported the last page, further scrolls to the bottom
                    // only show a toast and send no request.
                    if (isLoadComplete) {
                        AlertUtils.getsingleton().toast("已加载完全部数据");
                        return;
                    }
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int headerViewsCount = listView.getHeaderViewsCount();
                // ListView positions count header views, so they are subtracted before indexing
                // the adapter; with no headers the offset is 0.
                if (position < headerViewsCount) return;
                NewsItem item = lifeDynamicAdap.getItem(position - headerViewsCount);

                item.jumpForDetail(LifeDynamicActivity.this);
            }
        });

        refresh();
    }

    private void loadMore() {
        // Stops a second page request while one is in flight; without it, curPage could advance
        // twice for one scroll.
        if (isLoading) return;
        curPage++;
        getLifeDynamics();
    }

    private int curPage = 1;
    private boolean isLoadComplete;
    private boolean isLoading;
    /**
     * Incremented for each request. If refresh starts while page 3 is loading, page 3's callback
     * sees an old seq and returns, so it neither clears the list state nor decrements the reset
     * curPage.
     */
    private int requestSeq;

    private void refresh() {
        // Ignores isLoading; any older request still in flight is discarded by the seq check
        // instead.
        curPage = 1;
        isLoadComplete = false;
        getLifeDynamics();
    }

    private void getLifeDynamics() {

        isLoading = true;
        final int seq = ++requestSeq;
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", "1109981673040252928")//生活动态
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) return;
                        isLoading = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Undoes loadMore's increment so the same page is asked for again. If page
                        // 1 fails, curPage becomes 0, and the next loadMore requests page 1, which
                        // clears and refills the list.
                        --curPage;
                        LogUtils.i("jfdlskjalkdfsa", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) return;
                        isLoading = false;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        try {
                            LogUtils.e("得到什么", curPage + response);
                            LifeDynamic dynamic = GSON.toObject(response, LifeDynamic.class);
                            if (dynamic != null && dynamic.getCode() == 0) {
                                List<NewsItem> list = dynamic.getResult().getContent();
                                int contentSize = dynamic.getResult().getContentSize();
                                // With a total of 3 pages, loading page 3 sets isLoadComplete. A
                                // total of 0 marks the list complete after page 1.
                                if (dynamic.getResult().getTotalPage() <= curPage) isLoadComplete = true;
                                if (curPage == 1)
                                    lifeDynamicAdap.clear();  //下拉刷新
                                // contentSize from the response, not the list's own length,
                                // decides whether rows are appended.
                                if (contentSize > 0)
                                    lifeDynamicAdap.addAll(list);
                                lifeDynamicAdap.notifyDataSetChanged();
                            } else {
                                // A nonzero code, an unparsable body or an exception below also
                                // steps curPage back, so the failed page is retried on the next
                                // scroll.
                                --curPage;
                            }
                        } catch (Exception e) {
                            --curPage;
                            Toast.makeText(LifeDynamicActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
