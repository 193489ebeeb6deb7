/*
 * Shows a paged, pull-to-refresh list fetched ten items per page through service. On start it
 * shows the last cached first page while fetching a fresh one. The network copy wins if it arrives
 * first, or replaces the cached rows if it arrives later. Pull-down restarts at page 1 and pull-up
 * requests the next page. A change in login state on resume, or a successful return from request
 * 108, reloads page 1. curPage is shared by every path: setData advances it after each page with
 * content, and getPublishes compares it with the page it asked for to drop stale replies.
 */
package com.brivovo.mammoth.m_disclosure;

import android.content.Intent;

import butterknife.BindView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.BaoliaoListBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;

public class DisclosurePaikeFragment extends BaseDisclosureFragment {


    @BindView(R.id.rcy_disclosure_pate)
    RefreshRecylerView refreshRecylerView;

    private DisclosureAdapter mAdapter;

    public DisclosurePaikeFragment() {
    }

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        // notifyDataSetChanged rebinds every visible row, so rows pick up the new size.
        if(mAdapter!=null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        service = SAASRetrofitFactory.createPaikeApi();
        mAdapter=new DisclosureAdapter(getActivity());
        // BOTH enables pull-down and pull-up, each handled by the listener below.
        refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
        refreshRecylerView.getRefreshableView().addItemDecoration(new DividerItemDecoration(getActivity()));
        refreshRecylerView.setAdapter(mAdapter);
        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {

            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                curPage=1;
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                // curPage already points past the last loaded page, because setData increments it
                // after each non-empty page.
                getPublishes();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if(requestCode==108&&resultCode==-1) loadFirstPage();
    }


    /**
     * 1-based number of the next page to request.
     */
    int curPage=1;
    private boolean lastDataloginState;//上次是否是登录状态

    @Override
    public void onResume() {
        super.onResume();
        boolean logined = AppHelper.isLogined();
        // Reloads only when login state differs from the state at the last load, so ordinary
        // resumes keep the list.
        if (logined != lastDataloginState) {
            lastDataloginState = logined;
            loadFirstPage();
        }
    }

    private void getPublishes(){
        // Captured because curPage may change before the reply, through a pull-down or through
        // cached data being applied.
        final int requestPage = curPage;
        service.searchDisclosure(SharePreferenceU.getUserId(), "158", "1",curPage, 10).enqueue(new MyBaseCallback<BaseEntity<BaoliaoListBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<BaoliaoListBean> result) {
                super.onSuccess(result);
                refreshRecylerView.onRefreshComplete();
                // A network first page always replaces the list; a later page that no longer
                // matches the current position is dropped.
                if (requestPage == 1) {
                    // Example: the cached page moved curPage to 2 before this page-1 reply;
                    // resetting to 1 makes setData clear the cached rows, after which curPage is 2
                    // again.
                    curPage = 1;
                } else if (requestPage != curPage) {
                    // Example: a page-3 request is in flight when pull-down resets curPage to 1;
                    // its reply carries requestPage 3, which no longer matches, so it is skipped.
                    return;
                }
                LogUtils.str("jfdksjalkfda",curPage+"==="+result.getResult().toString());
                BaoliaoListBean listBean = result.getResult();

                if (setData(listBean, false)) {
                    // Written under the key "paike_dis", which loadFirstPageOrCache reads back.
                    SharePreferenceU.write("paike_dis", GSON.toJson(listBean));
                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                LogUtils.i("jfdksjalkfda",error);
                // The refresh indicator is stopped on failure too, so the pull gesture does not
                // stay in progress.
                refreshRecylerView.onRefreshComplete();
                AlertUtils.getsingleton().toast("请检查网络");
            }
        });
    }

    /**
     * Binds one page to the adapter and returns true only for a network page 1 with content, the
     * one case the caller writes to the cache.
     */
    private boolean setData(BaoliaoListBean listBean,boolean fromCache) {
        boolean firstPageLoaded = false;
        try {
            // Checked before the increment: with curPage 1 and totalPage 3, more data is marked as
            // available.
            refreshRecylerView.setHasMoreData(curPage < listBean.getTotalPage());
            // An empty or missing content list changes neither the rows nor curPage; only the
            // has-more flag is updated.
            if (listBean.getContent() != null && listBean.getContent().size() > 0) {
                if (curPage == 1) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    // Cached data clears the list but is not counted as downloaded, so the cache
                    // check still lets it apply and it is never rewritten to the cache.
                    if (!fromCache){
                        isFirstPageDownloaded = true;
                        firstPageLoaded = true;
                    }
                }
                int addNum = mAdapter.addAll(listBean.getContent());
                // Example: 10 rows plus 10 new gives 20; rows 10 to 19 are announced as inserted
                // and row 9, the old last row, as changed.
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - addNum, addNum);
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - addNum - 1);
                curPage++;
            }
        } catch (Exception e) {
        }
        return firstPageLoaded;
    }
    @Override
    public void initViewAfter() {
        // The starting login state is recorded so onResume reloads only after a later change; page
        // 1 is fetched by loadFirstPageOrCache anyway.
        lastDataloginState = AppHelper.isLogined();
        loadFirstPageOrCache();
    }

    private void loadFirstPage() {
        curPage = 1;
        getPublishes();
    }
    boolean isFirstPageDownloaded = false;
    public void loadFirstPageOrCache() {
        // Reset so the cached page can still apply until a network page 1 arrives.
        isFirstPageDownloaded = false;
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                // Preferences are read off the main thread; the result is posted back to the
                // view's thread before the adapter is touched.
                final String dataCached = SharePreferenceU.read("paike_dis", "");
                refreshRecylerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when network page 1 got there first, so older cached rows never
                        // replace newer ones.
                        if (!isFirstPageDownloaded){
                            setData(GSON.toObject(dataCached, BaoliaoListBean.class), true);
                        }
                    }
                });
            }
        });

        // Runs alongside the cache read; whichever completes first is shown first.
        loadFirstPage();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_disclosure_pate;
    }
}
