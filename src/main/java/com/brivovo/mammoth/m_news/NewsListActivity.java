/*
 * Shows one channel's news in a paged, pull-to-refresh list and lets the user subscribe to or
 * unsubscribe from the channel. The channel arrives in the intent under "EXTRA", and onCreate
 * loads page 1 behind a loading dialog. getData requests a page through NewsNetUtil: page 1
 * replaces the list, later pages are appended, and curPage then becomes the page after the one
 * just loaded. Subscribing flips the channel's selected flag, saves it through ChannelDao, flips
 * it back if the save fails, and returns the channel as the activity result.
 */
package com.brivovo.mammoth.m_news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_news.channel.ChannelDao;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.LoadingDialogMengMa;
import com.brivovo.mammoth.widgets.SubscribeLayout;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListActivity extends BaseActivity implements View.OnClickListener {
    private NewsChannel channel;
    private TextView titletext;
    private SubscribeLayout subscribeLayout;
    private MultipleNewsAdapter newsListAdap;
    private RefreshRecylerView refreshRecyclerView;
    private RefreshRecylerView.InternalRecyclerView internalRecyclerView;
    private int curPage = 1;
    LoadingDialogMengMa loadingDialogMengMa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ScreenUtils.setStatusBarWhite(this);
        loadingDialogMengMa = new LoadingDialogMengMa(this);
        // The channel must be present, because iniview and getData dereference it right away.
        this.channel = getIntent().getParcelableExtra("EXTRA");
        iniview();
        getData(true, 1);
    }

    private void getData(boolean isOne, int pageNo) {
        // Only loads with isOne set show the dialog: the first load and pull-downs. Pull-up loads
        // run without it.
        if (isOne)
            loadingDialogMengMa.show();
        NewsNetUtil.getChannelNews(channel.getChannelId(), pageNo, new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                // Both the dialog and the refresh indicator are ended before parsing, so they stop
                // even when the body is missing or reports an error.
                loadingDialogMengMa.dismiss();
                refreshRecyclerView.onRefreshComplete();
                try {
                    NewsBean newsBean = response.body();
                    if (newsBean.getCode() == 0) {
                        NewsBean.ResultBean result = newsBean.getResult();
                        // This uses the captured pageNo, not curPage. For example, page 2 of 3
                        // leaves more data, and page 3 of 3 does not.
                        refreshRecyclerView.setHasMoreData(pageNo < result.getTotalPage());
                        List<NewsItem> news = result.getContent();
                        // An empty page returns before the clear below, so a pull-down that gets
                        // no items keeps the old list and leaves curPage unchanged.
                        if (news == null || news.isEmpty()) return;
                        // Items from a channel styled "ZHENGWU" all get that article style before
                        // the adapter sees them.
                        if ("ZHENGWU".equals(channel.getNewsStyle())) {
                            for (NewsItem zk : news)
                                zk.setArticleShowStyle("ZHENGWU");
                        }
                        if (pageNo == 1) {
                            newsListAdap.clear();
                            newsListAdap.notifyDataSetChanged();
                        }

                        //只通知新增的区间，并刷新其前一项
                        int count = newsListAdap.addAll(news);
                        newsListAdap.notifyItemRangeInserted(newsListAdap.getItemCount() - count, count);
                        newsListAdap.notifyItemChanged(newsListAdap.getItemCount() - count - 1);
                        // For example, after page 2 loads, curPage becomes 3, and the next pull-up
                        // requests page 3.
                        curPage = pageNo + 1;
                    }
                } catch (Exception e) {
                    // A null body or result ends up here and marks the list's load as failed.
                    refreshRecyclerView.setLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {
                // Only the indicators are ended; curPage is unchanged, so the next pull-up asks
                // for the same page again.
                loadingDialogMengMa.dismiss();
                refreshRecyclerView.onRefreshComplete();
            }
        });

    }

    private void iniview() {
        findViewById(R.id.backimg).setOnClickListener(this);
        titletext = findViewById(R.id.titletext);
        titletext.setText(channel.getChannelName());
        subscribeLayout = (SubscribeLayout) findViewById(R.id.subscribe);
        subscribeLayout.setOnClickListener(this);
        // The initial subscribe state comes from the channel's selected flag.
        subscribeLayout.setGzState(channel.isSelected(), false);
        refreshRecyclerView = (RefreshRecylerView) findViewById(R.id.pullrefreshList);
        refreshRecyclerView.setMode(RefreshBase.Mode.BOTH);

        refreshRecyclerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                getData(true, 1);
            }

            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                getData(false, curPage);
            }
        });

        internalRecyclerView = refreshRecyclerView.getRefreshableView();
        internalRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        newsListAdap = new MultipleNewsAdapter(this, internalRecyclerView);
        internalRecyclerView.setAdapter(newsListAdap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            // Resets paging and reloads page 1 with the loading dialog.
            case R.id.freshbtn:
                curPage = 1;
                getData(true, 1);
                break;
            case R.id.subscribe:
                ChannelDao channelDao = DbManager.getInstance(this).getChannelDao();
                // The flag is flipped before saving so that the saved channel holds the new state;
                // if insertOrUpdate fails, it is flipped back and a toast is shown.
                channel.setSelected(!channel.isSelected());
                if (channelDao.insertOrUpdate(channel))
                    subscribeLayout.setGzState(channel.isSelected(), true);
                else {
                    channel.setSelected(!channel.isSelected());
                    AlertUtils.getsingleton().toast("订阅失败");
                }
                // -1 is RESULT_OK. It is set whether or not the save worked, and it carries the
                // channel with its current flag under "EXTRA".
                setResult(-1, getIntent().putExtra("EXTRA", channel));
                break;
        }
    }
}
