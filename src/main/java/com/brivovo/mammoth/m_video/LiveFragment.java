/*
 * Shows a paged, pull-to-refresh list of news items for one fixed channel id. onCreateView
 * inflates the layout once; on later calls it detaches the cached view from its old parent and
 * returns it. getData requests the page held in pages: pulling down resets pages to 1, and pulling
 * up requests the next page. Each successful response clears the adapter when the page was 1, then
 * appends the items and advances pages. parseAndResetData applies the same steps to a JSON string
 * and reports whether page 1 reset the list.
 */
package com.brivovo.mammoth.m_video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.MultipleNewsAdapter;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveFragment extends ModuleFragment {

    private RefreshRecylerView refreshRecylerView;
    private MultipleNewsAdapter liveVideoAdapter;
    private View view;

    /**
     * Next page to request, counted from 1; it advances only after a successful append.
     */
    private int pages = 1;// 页数

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view must leave its previous parent before it can be returned, or adding it
        // again would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }

        view = inflater.inflate(R.layout.frag_live, null);
        initview();

        // Only the first creation loads data; a reused view keeps its list and page count.
        pages = 1;
        getData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview() {
        refreshRecylerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);

        // BOTH turns on both pull down and pull up, which map to the two listener methods below.
        refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
        refreshRecylerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase refreshView) {
                pages = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(RefreshBase refreshView) {
                getData();
            }
        });
        liveVideoAdapter = new MultipleNewsAdapter(getActivity(), (HeaderRecyclerView) refreshRecylerView.getRefreshableView());
        refreshRecylerView.setAdapter(liveVideoAdapter);
    }

    /**
     * Posts the call so it runs on the view's queue after the current work. It only sets the
     * refreshing state and does not call getData itself.
     */
    private void refresh() {
        if (refreshRecylerView != null) {
            refreshRecylerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshRecylerView.setRefreshing(true);
                }
            });
        }
    }

    private void getData() {
        // The channel id is the decimal string form of the long literal.
        NewsNetUtil.getChannelNews(1331170285809963008l + "",pages, new Callback<NewsBean>(){

            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                // Completing the refresh first stops the indicator even when parsing below throws.
                refreshRecylerView.onRefreshComplete();
                try{
                    NewsBean.ResultBean result = response.body().getResult();
                    // More data remains while pages is below the total; on page 3 of 3, for
                    // example, loading stops.
                    refreshRecylerView.setHasMoreData(pages < result.getTotalPage());
                    ArrayList<NewsItem> dataList = result.getContent();
                    // The first page replaces the list, while later pages append to it.
                    if (pages == 1) {
                        liveVideoAdapter.clear();
                        liveVideoAdapter.notifyDataSetChanged();
                    }
                    int count = liveVideoAdapter.addAll(dataList);
                    // New rows start at the count minus the added count; with 20 items after
                    // adding 10, positions 10 to 19 are inserted.
                    liveVideoAdapter.notifyItemRangeInserted(liveVideoAdapter.getItemCount() - count, count);
                    // Advancing only on success means a failed or unparsable response lets the
                    // same page be requested again.
                    pages++;
                }catch(Exception e){
                    LogUtils.e(TAG, "getData onResponse: "+e.getMessage() );
                }
            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {
                refreshRecylerView.onRefreshComplete();
            }
        });
    }

    /**
     * Returns false at once for a null or empty string. It returns true only when pages was 1 and
     * the reset was reached. Errors are swallowed, so a failure after the reset still returns
     * true.
     */
    private boolean parseAndResetData(String response) {
        boolean needRefresh = false;
        if (TextUtils.isEmpty(response)) {

            return false;
        }

        try {
            NewsBean NewsBean = GSON.toObject(response, com.brivovo.mammoth.model.mybeans.NewsBean.class);
            NewsBean.ResultBean result = NewsBean.getResult();
            refreshRecylerView.setHasMoreData(pages < result.getTotalPage());
            ArrayList<NewsItem> dataList = result.getContent();
            if (pages == 1) {
                needRefresh = true;
                liveVideoAdapter.clear();
                liveVideoAdapter.notifyDataSetChanged();
            }
            int count = liveVideoAdapter.addAll(dataList);
            liveVideoAdapter.notifyItemRangeInserted(liveVideoAdapter.getItemCount() - count, count);
            pages++;
        } catch (Throwable e) {

        }
        return needRefresh;
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }

    @Override
    public void onTextSizeChanged() {

    }

    @Override
    public void onLocation(String location) {

    }

    @Override
    public void onNetReconnect() {

    }
}
