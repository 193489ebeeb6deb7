/*
 * Runs the shared paging loop for the podcast list screens. onCreate builds the frame;
 * pull-to-refresh then asks getData for page 1 and the adapter's load-more asks for curPage + 1.
 * The subclass answers each request with onPage or onPageFail, which stop the spinner, update the
 * adapter and show the empty text when no rows remain. curPage changes only on a successful page,
 * so a failed load-more asks for the same page number next time.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.RetrofitFactory;

import java.util.List;

/**
 * Shared frame of the podcast list screens (search, history, subscriptions, tags, selection,
 * similar channels): a title bar with a back button, a pull-to-refresh list that pages by
 * PAGESIZE, and an empty-list text. A subclass supplies the adapter and loads a page with
 * getData; it reports each page back through onPage or onPageFail.
 */
public abstract class PodCastBaseListActivity<T> extends BaseActivity {

    /**
     * Also the row count that marks a full page in onPage; subclasses send it as the request's
     * page size.
     */
    public static final int PAGESIZE = 20;

    protected BaseNetworkService mBaseNetworkService;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected TextView tvNull;
    protected BaseQuickAdapter<T, ?> adapter;
    /**
     * Number of the last page that arrived; 1 before any load.
     */
    protected int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_common_list);
        mBaseNetworkService = RetrofitFactory.createGWApi(false);
        ((TextView) findViewById(R.id.tv_podcast_list_title)).setText(getTitleText());
        findViewById(R.id.img_podcast_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvNull = (TextView) findViewById(R.id.tv_podcast_list_null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swp_podcast_list);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_podcast_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter runs before any listener is set and before initView, so both the listeners
        // and subclass set-up can rely on adapter being assigned.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // The load-more listener is bound to recyclerView so the adapter can tell when the list's
        // end has been reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(curPage + 1);
            }
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }
        });
        initView();
        // Subclasses that return false from loadOnStart must start their own first load.
        if (loadOnStart()) {
            swipeRefreshLayout.setRefreshing(true);
            getData(1);
        }
    }

    protected abstract String getTitleText();

    protected abstract BaseQuickAdapter<T, ?> createAdapter();

    /** Loads page `page` (1-based) and then calls onPage or onPageFail. */
    protected abstract void getData(int page);

    /** Extra set-up after the frame is built (listeners, search bar). */
    protected void initView() {
    }

    protected boolean loadOnStart() {
        return true;
    }

    /** Page 1 replaces the list, later pages append; fewer than PAGESIZE rows or the last page ends loading. */
    protected void onPage(int page, List<T> list, int totalPage) {
        // Replies that arrive after the screen has begun closing are dropped.
        if (isFinishing()) return;
        swipeRefreshLayout.setRefreshing(false);
        // Taken from the reply rather than incremented, so a page-1 refresh resets paging to 1.
        curPage = page;
        if (page == 1) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        // A totalPage of 0 or less means unknown, and only the row count decides. Example: page 2
        // of 3 with 20 rows keeps loading; page 3 of 3 with 20 rows ends; page 4 with 12 rows and
        // totalPage 0 ends.
        boolean more = list != null && list.size() >= PAGESIZE && (totalPage <= 0 || page < totalPage);
        if (more) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        tvNull.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void onPageFail(String msg) {
        if (isFinishing()) return;
        swipeRefreshLayout.setRefreshing(false);
        // Rows already shown stay in place; only the load-more state is marked as failed.
        adapter.loadMoreFail();
        if (msg != null) showToast(msg);
        tvNull.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
