/*
 * Shows a channel's news list with pull-to-refresh, where a pull-down reloads page 1 plus a block
 * of recommended sources and a pull-up loads the next page. When the view is created it first
 * shows cached JSON from shared preferences, then triggers a refresh. Network replies and cached
 * data go through the same parse methods. In these methods, a request timestamp gate and the page
 * counter decide whether a reply may replace what is shown. Only successful page-1 article replies
 * and successful source replies are written back to the cache, keyed by channel id.
 */
package com.brivovo.mammoth.m_news;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NewsDxFrag extends NewsChildFragBase implements View.OnClickListener {
    private View view;
    private RefreshRecylerView refreshRecylerView;
    private MultipleNewsRecyclerAdapter multiAdap;
    private NewsChannel extra;
    /**
     * Both start at Long.MIN_VALUE, so the first result is accepted even if it is cached data
     * stamped -1. After that a result is only applied if its timestamp is newer than the last one
     * applied.
     */
    long lastOriginRequestTimeMills = Long.MIN_VALUE;
    long lastRequestTimeMills = Long.MIN_VALUE;
    /**
     * The number of the next page to request, and it also drives the page-1 reset logic. It is
     * incremented each time a page is applied.
     */
    private int curPage = 1;
    boolean isFirstPageDownloaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        extra = getArguments().getParcelable("EXTRA");
        // The inflated view is kept across calls, so a reused view is first detached from its old
        // parent, because Android refuses to add a view that still has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_newsdx, null);
            refreshRecylerView = view.findViewById(R.id.pullrefreshList);
            refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
            refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    // Resetting to 1 makes the article parser clear the list. It also makes
                    // replies still pending for later pages stale.
                    curPage = 1;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    getRecommends(uptimeMillis);
                    // Both requests share one uptime stamp, but each has its own gate field, so
                    // they never reject each other.
                    recommendOrigins(uptimeMillis);
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Requests the page in curPage, which the last applied reply already advanced.
                    getRecommends(uptimeMillis);
                }
            });
            // Uses the base adapter with a null channel, not the MultipleNewsAdapter subclass.
            multiAdap = new MultipleNewsRecyclerAdapter(getActivity(), refreshRecylerView.getRefreshableView(), null);
            refreshRecylerView.getRefreshableView().addItemDecoration(new DividerItemDecoration(getActivity()));
            refreshRecylerView.setAdapter(multiAdap);
        }
        // Runs on every onCreateView, including when the view is reused, so the cache is re-read
        // and a refresh is triggered each time.
        loadFirstPage();
        return view;
    }

    @Override
    public void refresh() {
        if (refreshRecylerView != null) {
            // Posted so the refreshing state is set from the view's message queue rather than in
            // the middle of the current call.
            refreshRecylerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshRecylerView.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
    }

    @Override
    public void onClick(View v) {
    }


    public void recommendOrigins(final long requestTimeMills) {
        OkHttpUtils.get()
                .url(Constant.BASE_PUBMOB + "/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId", "1273449481744027648")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("businessId", "YSNYAPP_LY")
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("呵呵", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("wfdsaeqew", response);
                        // Only a reply that was parsed with code 0 and passed the timestamp gate
                        // is cached.
                        if (parseAndSetOrigin(response, requestTimeMills)) {
                            SharePreferenceU.write(extra.getChannelId() + "dx_origin", response);
                        }
                    }
                });
    }

    /**
     * Returns true only when the JSON has code 0 and currentMills is newer than the last applied
     * source timestamp. A parse error shows a toast and returns false.
     */
    private boolean parseAndSetOrigin(String response, long currentMills) {
        if (TextUtils.isEmpty(response)) return false;
        try {
            Origins origins = GSON.toObject(response, Origins.class);
            if (origins.getCode() == 0) {
                if (lastOriginRequestTimeMills < currentMills) {
                    lastOriginRequestTimeMills = currentMills;
                    List<Origins.ResultBean> result = origins.getResult();
                    multiAdap.getRecommendAdap().setDataSource(result);
                    multiAdap.getRecommendAdap().notifyDataSetChanged();
                    return true;
                }
            }
        } catch (Exception e) {
            AlertUtils.getsingleton().toast("数据错误加载异常");
        }
        return false;
    }

    private void getRecommends(final long requestTimeMills) {
        // Captures the page number at send time so the reply can be compared with curPage when it
        // arrives.
        final int requestPage = curPage;
        OkHttpUtils.get()
                .url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", extra.getChannelId())
                .addParams("commentVersion", "v2")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the refresh indicator on failure, otherwise the pull gesture would
                        // stay in its refreshing state.
                        refreshRecylerView.onRefreshComplete();
                        LogUtils.i("fjslkiajoe",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("fjslkiajoe",response);
                        refreshRecylerView.onRefreshComplete();
                        // A response for a page other than the current one is stale, for example
                        // after a pull-down reset curPage to 1.
                        if (requestPage != curPage) return;
                        if (parseAndResetData(response, requestTimeMills))
                            SharePreferenceU.write(extra.getChannelId() + "dx_recommend", response);
                    }
                });
    }


    public void loadFirstPage() {
        LogUtils.i("fkdsajlkfda", "loadFirstPage==" + SystemClock.uptimeMillis());
        isFirstPageDownloaded = false;
        // Shared preferences are read on a worker thread, and the parsing is posted back through
        // the list view so adapter changes happen on the UI thread.
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                final String dx_originCached = SharePreferenceU.read(extra.getChannelId() + "dx_origin", "");
                final String dx_recommendCached = SharePreferenceU.read(extra.getChannelId() + "dx_recommend", "");
                refreshRecylerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached data is used only while isFirstPageDownloaded is false. The
                        // timestamp -1 marks it as older than any network reply.
                        if (!isFirstPageDownloaded) {
                            parseAndSetOrigin(dx_originCached, -1);
                            // curPage stays 1, so the network's page 1 still replaces the cache.
                            if (parseAndResetData(dx_recommendCached, -1)) curPage = 1;
                        }
                    }
                });

            }
        });
        // Starts the network refresh right away, so the cached and network results can arrive in
        // either order. The timestamp gates keep a cached -1 from replacing a newer network
        // result.
        refresh();
    }

    /**
     * Applies one page of articles and returns true only when page 1 replaced the list. Later
     * pages return false, so getRecommends never caches them.
     */
    private boolean parseAndResetData(String response, long currentMills) {
        if (TextUtils.isEmpty(response)) return false;
        boolean flag = false;
        try {
            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
            if(newsBean.getCode() == 0) {
                if (lastRequestTimeMills < currentMills) {

                    lastRequestTimeMills = currentMills;
                    NewsBean.ResultBean result = newsBean.getResult();
                    // Evaluated before curPage++, for example curPage 1 with totalPage 3 gives
                    // true, while the third page gives 3 < 3, which is false.
                    refreshRecylerView.setHasMoreData(curPage < result.getTotalPage());
                    List<NewsItem> content = result.getContent();
                    // An empty page returns after the gate and hasMoreData were already updated,
                    // but without advancing curPage.
                    if (content == null || content.isEmpty()) return false;
                    if (curPage == 1) {
                        flag = true;
                        multiAdap.clear();
                        multiAdap.notifyDataSetChanged();
                        //代码添加推荐内容
                        if (content.size() > 3) {
                            content.add(2, new NewsItem("-1"));
                        } else {
                            content.add(new NewsItem("-1"));
                        }
                        flag = true;
                    }
                    int count = multiAdap.addAll(content);
                    // The inserted range is taken as the last count positions, and the item just
                    // before it is also refreshed.
                    multiAdap.notifyItemRangeInserted(multiAdap.getItemCount() - count, count);
                    multiAdap.notifyItemChanged(multiAdap.getItemCount() - count - 1);
                    curPage++;
                }
            }
        } catch (Exception e) {
            LogUtils.i("fjdksafd",e.getMessage());
        }
        return flag;
    }


}
