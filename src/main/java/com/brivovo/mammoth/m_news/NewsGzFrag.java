/*
 * Shows a paged, pull-to-refresh list of news from the sources the current user follows, fetched
 * 10 at a time from the "/cms/originsbyuser" endpoint. curPage is shared by the refresh listeners
 * and the response callback: a pull-down resets it to 1, a pull-up requests its current value, and
 * only a successful response advances it. Page 1 replaces the list and shows a "no follows" panel
 * when it comes back empty, while later pages are appended. A failed first page shows an error
 * panel with a retry button, and a failed later page only shows a toast.
 */
package com.brivovo.mammoth.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.publicorigins.PublicOriginsActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NewsGzFrag extends NewsChildFragBase {
    private View view;
    private NewsChannel extra;
    private RefreshRecylerView refreshRecylerView;
    private MultipleNewsRecyclerAdapter multiAdap;
    /**
     * The next page to request; when it is 1, a successful response clears the list before adding
     * items.
     */
    private int curPage = 1;
    private RelativeLayout error_layout;
    private RelativeLayout noattention_layout;

    @Override
    public void refresh() {
        // Posting queues the call on the view's message queue, so it runs after the current call
        // returns. The null check covers calls made before onCreateView has built the list.
        if (refreshRecylerView != null)
            refreshRecylerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshRecylerView.setRefreshing(true);
                }
            });
    }


    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        extra = getArguments().getParcelable("EXTRA");
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.frag_newsdx, null);

            refreshRecylerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
            // BOTH turns on both gestures: pull down to reload from page 1, and pull up to load
            // the next page.
            refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
            refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    // Reset before the request so that both the request and its callback treat it
                    // as the first page and replace the list.
                    curPage = 1;
                    getMyOriginNews();
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    // Requests curPage, which the last successful response has already moved past
                    // the pages that are loaded.
                    getMyOriginNews();
                }
            });

            multiAdap = new MultipleNewsRecyclerAdapter(getActivity(), refreshRecylerView.getRefreshableView(), null);
            refreshRecylerView.setAdapter(multiAdap);
            refreshRecylerView.getRefreshableView().addItemDecoration(new DividerItemDecoration(getActivity()));
            error_layout = view.findViewById(R.id.error_layout);

            noattention_layout = view.findViewById(R.id.noattention_layout);
            noattention_layout.findViewById(R.id.commitbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user goes to PublicOriginsActivity to pick sources, and anyone
                    // else is sent to the login flow first.
                    if (AppHelper.isLogined()) {
                        NewsGzFrag.this.startActivity(new Intent(getActivity(), PublicOriginsActivity.class));
                    } else {
                        AppHelper.jumpLogin(NewsGzFrag.this.getActivity());
                    }
                }
            });

            error_layout.findViewById(R.id.freshbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the error panel before retrying, so it shows again only if the retry
                    // also fails on page 1.
                    NewsGzFrag.this.error_layout.setVisibility(View.INVISIBLE);
                    NewsGzFrag.this.refresh();
                }
            });

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the list back into its refreshing state each time the fragment resumes.
        refresh();
    }

    private void getMyOriginNews() {
        // The page number is captured at request time. For example, a pull-up with curPage 3 sends
        // pageNo 3; if the user pulls down before it answers, curPage becomes 1 and the late
        // page-3 reply fails the check in onResponse.
        final int requestPage = curPage;
        OkHttpUtils.get()
                .url(Constant.BASE_PUBMOB + "/cms/originsbyuser")
                .addParams("businessId", "YSNYAPP_LY")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("commentVersion", "v2")
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i("fjslkiajoe", e.getMessage());
                        NewsGzFrag.this.refreshRecylerView.onRefreshComplete();
                        // The branch depends on curPage when the callback runs. The toast is shown
                        // only while the fragment is still attached to an activity.
                        if (curPage == 1)
                            error_layout.setVisibility(View.VISIBLE);
                        else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("dafjslkiajorewe", curPage + response);
                        // Any response, including a stale one, hides the error panel.
                        if (NewsGzFrag.this.error_layout.getVisibility() == View.VISIBLE)
                            NewsGzFrag.this.error_layout.setVisibility(View.GONE);
                        // The refresh indicator is ended before the stale check, so the widget
                        // leaves its refreshing state even when the reply is discarded.
                        NewsGzFrag.this.refreshRecylerView.onRefreshComplete();
                        // A response for a page other than the current one is stale, for example
                        // after a pull-down reset curPage to 1.
                        if (requestPage != curPage) return;
                        try {
                            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                            // A non-zero code changes nothing: curPage stays the same and the list
                            // is left as it was.
                            if (newsBean.getCode() == 0) {
                                NewsBean.ResultBean result = newsBean.getResult();
                                // For example, after loading page 2 of 3 there is more data; after
                                // page 3 there is none.
                                refreshRecylerView.setHasMoreData(curPage < result.getTotalPage());
                                List<NewsItem> newsItems = result.getContent();
                                // On the first page, the list is cleared and fully redrawn before
                                // the new items go in, and the "no follows" panel tracks whether
                                // this page was empty.
                                if (curPage == 1) {
                                    multiAdap.clear();
                                    multiAdap.notifyDataSetChanged();
                                    if (newsItems == null || newsItems.isEmpty())
                                        noattention_layout.setVisibility(View.VISIBLE);
                                    else
                                        noattention_layout.setVisibility(View.GONE);
                                }

                                //只通知新增的区间，并刷新其前一项
                                int count = multiAdap.addAll(newsItems);
                                // For example, if addAll reports 10 items added to a list that
                                // already held 10, the range 10 to 19 is inserted and item 9 is
                                // redrawn.
                                multiAdap.notifyItemRangeInserted(multiAdap.getItemCount() - count, count);
                                multiAdap.notifyItemChanged(multiAdap.getItemCount() - count - 1);
                                // The page advances only after a successful parse, so a failed
                                // page is asked for again on the next pull-up.
                                curPage++;
                            }
                        } catch (Exception e) {
                            // Any parse or null-access failure only shows a toast; curPage and the
                            // list are left as they were.
                            AlertUtils.getsingleton().toast(getResources().getString(R.string.parse_data_error));
                        }
                    }
                });
    }

}
