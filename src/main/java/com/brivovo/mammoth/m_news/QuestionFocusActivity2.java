/*
 * Shows a topic page whose news is split into sections, with a tab bar linked to the list, for the
 * NewsItem passed in the "EXTRA" intent extra. iniview builds a header holding the cover, the
 * summary and the tab bar, and registers it, together with a second tab container at the top of
 * the screen, with HeaderRecyclerViewWithTablayout. getData fetches the article detail, updates
 * newsItem and the header, then rebuilds both the adapter's sections and the tabs from the
 * result's special list. The first load, the reload button and a swipe refresh all call getData,
 * and the title's right icon opens a share popup built on first use.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.SpecialDTOBean;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.widgets.LoadingCover;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerViewWithTablayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionFocusActivity2 extends Activity implements View.OnClickListener {
    private SwipeRefreshLayout swiperefreshlayout;
    private HeaderRecyclerViewWithTablayout recyclerViewWithTablayout;
    private FrameLayout tabcontainer;
    private TabsNewsAdapter tabsNewsAdapter;
    private LayoutInflater layoutInflater;
    View descriplayout;
    private ImageView img;
    private TextView descriptext;
    /**
     * Read from the intent and overwritten in place by each successful load; its id drives every
     * request and its share info drives the popup.
     */
    NewsItem newsItem;
    private View networkcover;
    private TitleLayout titleLayout;
    private ShareSDKUtils shareSDKUtils;
    private LoadingCover coverview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_focus2);
        StatusBarUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.white));
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");
        // iniview must run first, because getData's callbacks use the covers, the adapter and the
        // tab containers it assigns.
        iniview();
        getData();
    }

    private void iniview() {
        layoutInflater = getLayoutInflater();
        networkcover = findViewById(R.id.networkcover);
        networkcover.findViewById(R.id.freshbtn).setOnClickListener(this);
        coverview = (LoadingCover) findViewById(R.id.coverview);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.getTitleRightImg().setOnClickListener(this);
        swiperefreshlayout = (SwipeRefreshContainer) findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        recyclerViewWithTablayout = (HeaderRecyclerViewWithTablayout) findViewById(R.id.recyclerview);
        //顶部的锚点栏tabLayout容器
        FrameLayout tabContainer_top = (FrameLayout) findViewById(R.id.tabcontainer_top);
        View header = layoutInflater.inflate(R.layout.question_focus_header2, recyclerViewWithTablayout, false);
        View tabcontent = header.findViewById(R.id.tabcontent);
        // Kept as a field because getData hides this in-header tab bar when there is only one
        // section.
        tabcontainer = (FrameLayout) header.findViewById(R.id.tabcontainer);//锚点栏tabLayout容器，正常展示的
        TabLayout tablayout = (TabLayout) header.findViewById(R.id.tablayout);

        img = (ImageView) header.findViewById(R.id.img);
        descriptext = (TextView) header.findViewById(R.id.descriptext);
        descriplayout = header.findViewById(R.id.descriplayout);

        // The adapter is given the list itself as well as the activity.
        tabsNewsAdapter = new TabsNewsAdapter(this, recyclerViewWithTablayout);

        // The tab views are registered once here; each load only swaps the tabs through
        // removeAllTabs and initTabs.
        recyclerViewWithTablayout.setTabParams(tabcontainer, tabContainer_top, tabcontent, tablayout);
        recyclerViewWithTablayout.setAdapter(tabsNewsAdapter);
        // The header is added after the adapter is set, as in the first activity.
        recyclerViewWithTablayout.addHeaderView(header);
    }

    /**
     * Unlike the first activity, this neither shows the loading cover nor hides the error cover
     * before loading; a null body is shown with the error cover.
     */
    private void getData() {
        NewsNetUtil.getNewsDetails(newsItem.getId(), new Callback<ArticleDetail>() {
            @Override
            public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                coverview.setVisibility(View.INVISIBLE);
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                ArticleDetail articleDetail = response.body();
                // A null body shows the error cover and returns early, leaving the header and list
                // as they were; the spinner has already been stopped above.
                if (articleDetail == null) {
                    networkcover.setVisibility(View.VISIBLE);
                    return;
                }
                // A usable body clears any error cover left from an earlier failure.
                networkcover.setVisibility(View.GONE);
                ArticleDetail.ResultBean resultBean = articleDetail.getResult();

                newsItem.set(resultBean);

                Glide.with(QuestionFocusActivity2.this)
                        .load(newsItem.getDefaultCoverImg())
                        .into(img);
                if (TextUtils.isEmpty(newsItem.getSummary())) {
                    descriplayout.setVisibility(View.GONE);
                } else {
                    descriplayout.setVisibility(View.VISIBLE);
                    // Eight spaces are prepended as a first-line indent; an empty or null summary
                    // hides the block instead.
                    descriptext.setText("        " + newsItem.getSummary());
                }
                titleLayout.setTitleText("专题：" + newsItem.getTitle());

                // Clearing happens before the check below, so a result without a special section
                // returns with the adapter emptied and the previous tabs left in place.
                tabsNewsAdapter.clear();

                SpecialDTOBean specialDTOBean = articleDetail.getResult().getSpecialDTO();
                if (specialDTOBean == null) return;
                List<SpecialDTOBean.ListBean> list = specialDTOBean.getList();

                // The same section list feeds both the adapter and the tabs, along with the topic
                // item.
                tabsNewsAdapter.refreshAll(newsItem, list);
                // Tabs from an earlier load are removed before the new ones are built, so a
                // refresh doesn't add a second set.
                recyclerViewWithTablayout.removeAllTabs();
                recyclerViewWithTablayout.initTabs(list);

                tabsNewsAdapter.notifyDataSetChanged();

                // For example, one section gives GONE, while two or more give VISIBLE; an empty
                // list also leaves the bar visible.
                if (list.size() == 1) tabcontainer.setVisibility(View.GONE);
                else tabcontainer.setVisibility(View.VISIBLE);


            }

            @Override
            public void onFailure(Call<ArticleDetail> call, Throwable t) {
                coverview.setVisibility(View.INVISIBLE);
                // On failure the previous content stays, and only the error cover and spinner
                // change.
                networkcover.setVisibility(View.VISIBLE);
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freshbtn:
                getData();
                break;
            case R.id.titlerightImg:
                // Created on the first tap and reused; the share info is set again each time
                // because a load may have changed newsItem.
                if (shareSDKUtils == null) shareSDKUtils = new ShareSDKUtils(this);
                shareSDKUtils.setShareInfo(newsItem.getShareInfo());
                shareSDKUtils.showPop();
                break;
        }
    }
}
