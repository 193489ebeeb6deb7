/*
 * Shows paged news search results in a pull-up list and fetches them over HTTP. searchNewStr
 * stores the query, resets the page counter to 1 and requests the first page from the full-text
 * endpoint. Pulling up at the end of the list calls loadMore, which requests curPage for the
 * stored lastSearchStr from a second search endpoint. Both callbacks append the parsed items to
 * SearchResultAdap, set whether more pages exist, and advance curPage only after a non-empty
 * successful reply. The type and channel read from the arguments in onCreateView decide which
 * request is sent, so onCreateView must run before either search method.
 */
package com.brivovo.mammoth.m_news.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.MultipleNewsRecyclerAdapter;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * @function:新闻搜索结果页面
 */

public class NewsResultFrag extends SearchResultFrag {
    private RefreshRecylerView refreshRecylerView;
    private SearchResultAdap searchResultAdap;
    View view;
    /**
     * Next page number to request. It starts at 1 and moves forward only after a page has been
     * added to the adapter.
     */
    private int curPage = 1;
    /**
     * Channel filter taken from the "EXTRA" argument. It is sent as channelCodes only for the
     * in-channel search type.
     */
    private String channelCodes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. Before it is returned again it is detached from
        // its old parent, because a view can have only one parent. This early return also skips
        // rereading the arguments and rebuilding the adapter, so the existing results stay.
        if (view != null) {
            ViewParent p = view.getParent();
            if (p != null) {
                ViewGroup group = (ViewGroup) p;
                group.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.activity_searched_result, container, false);
        refreshRecylerView = view.findViewById(R.id.pullrefreshList);
        // Only pulling up from the end is enabled, and the pull-down callback is empty.
        refreshRecylerView.setMode(RefreshBase.Mode.PULL_FROM_END);
        refreshRecylerView.getRefreshableView().addItemDecoration(new DividerItemDecoration(getActivity()));
        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                loadMore();
            }
        });
        searchResultAdap = new SearchResultAdap(getActivity());
        refreshRecylerView.setAdapter(searchResultAdap);
        // getArguments() must be non-null here. The type and channelCodes read from it decide
        // which request the search methods send.
        Bundle bundle = getArguments();
        type = bundle.getInt("EXTRA_TYPE");
        channelCodes = bundle.getString("EXTRA");
        return view;
    }

    @Override
    public void searchNewStr(String name) {
        lastSearchStr = name;
        // The page counter is reset, but the adapter keeps its items; they are removed only
        // through clear().
        curPage = 1;

        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfdlksajld", e.getMessage());
                refreshRecylerView.onRefreshComplete();
            }
            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("润体乳", response);
                LogUtils.i("润体乳jfdlksajld", curPage+"");
                // Stops the list's loading indicator whether or not the reply holds results.
                refreshRecylerView.onRefreshComplete();
                NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                // A reply counts only if it parses, has a result, has code 0 and holds at least
                // one item. Otherwise a toast is shown and curPage stays the same, so the next
                // pull-up asks for the same page again.
                if (newsBean != null && newsBean.getResult() != null && newsBean.getCode() == 0 && newsBean.getResult().getContentSize() > 0) {
                    NewsBean.ResultBean resultBean = newsBean.getResult();
                    // Checked before curPage is incremented: on page 2 of 3 more data is flagged,
                    // and on page 3 of 3 it is not.
                    refreshRecylerView.setHasMoreData(curPage < resultBean.getTotalPage());
                    int addSize = searchResultAdap.addAll(newsBean.getResult().getContent());
                    // The new rows sit at the end of the list. With 10 rows already shown and 10
                    // added, the count is 20 and rows 10 to 19 are announced.
                    searchResultAdap.notifyItemRangeInserted(searchResultAdap.getItemCount() - addSize, addSize);
                    curPage++;
                    // Only the first-page search hides the keyboard; loadMore does not.
                    KeyBoardUtils.hideKeyBoard(refreshRecylerView);
                }else {
                    AlertUtils.getsingleton().toast("无搜索信息");
                }
            }
        };
        // Uses a fixed tenant id and a page size of 10. pageNo is always 1 here because of the
        // reset above.
        GetBuilder builder = OkHttpUtils.get()
                .url(BaseUrlList.CMSUrl + "mobile/cms/fullText")
                .addParams("tenantId", "158")
                .addParams("allKeywords", name)
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10));
        // Any other type sends no request.
        if (type == SearchActivity.TYPE_NEWS_SEARCH) {
            builder.build().execute(stringCallback);
        } else if (type == SearchActivity.TYPE_NEWS_SEARCH_INCHANNEL) {
            builder.addParams("channelCodes",channelCodes).build().execute(stringCallback);
        }
    }

    @Override
    public void loadMore() {
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfdlksajld", e.getMessage());
                refreshRecylerView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("润体乳", response);
                LogUtils.i("润体乳jfdlksajld", curPage+"");
                refreshRecylerView.onRefreshComplete();
                NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                if (newsBean != null && newsBean.getResult() != null && newsBean.getCode() == 0 && newsBean.getResult().getContentSize() > 0) {
                    NewsBean.ResultBean resultBean = newsBean.getResult();
                    refreshRecylerView.setHasMoreData(curPage < resultBean.getTotalPage());
                    int addSize = searchResultAdap.addAll(newsBean.getResult().getContent());
                    searchResultAdap.notifyItemRangeInserted(searchResultAdap.getItemCount() - addSize, addSize);
                    curPage++;
                } else {
                    AlertUtils.getsingleton().toast("无搜索信息");
                }
            }
        };
        // Uses a different base and path from searchNewStr and adds commentVersion v2. The query
        // is the stored lastSearchStr rather than a new argument.
        GetBuilder getBuilder = OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/search")
                .addParams("tenantId", "158")
                .addParams("commentVersion", "v2")
                .addParams("allKeywords", lastSearchStr)
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10));
        if (type == SearchActivity.TYPE_NEWS_SEARCH) {
            getBuilder.build().execute(stringCallback);
        } else if (type == SearchActivity.TYPE_NEWS_SEARCH_INCHANNEL) {
            getBuilder.addParams("channelCodes",channelCodes).build().execute(stringCallback);
        }
    }

    @Override
    public void clear() {
        // A full data-set notification is used because all rows are removed at once.
        searchResultAdap.clear();
        searchResultAdap.notifyDataSetChanged();
    }

    public class SearchResultAdap extends MultipleNewsRecyclerAdapter {
        public SearchResultAdap(Activity activity) {
            super(activity, null);
        }

        @Override
        public int addAll(List<NewsItem> newsItemList) {
            for (NewsItem newsItem : newsItemList) {
                // Sets each incoming item's top flag to 0 before the parent adds the items. The
                // parent's return value is the count used for the insert notification.
                newsItem.setTopFlag(0);
            }
            return super.addAll(newsItemList);
        }

        /**
         * Reads the parent's list directly, so position must be within the current item count.
         */
        public NewsItem getItem(int position) {
            return list.get(position);
        }
    }
}
