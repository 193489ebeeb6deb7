/*
 * Shows a topic page for the NewsItem passed in the "EXTRA" intent extra: a header with cover
 * image and summary above a list of related news. onCreate calls iniview before getData, because
 * getData and its callbacks use the covers, the refresh container and the adapter that iniview
 * assigns. getData fetches the article detail through NewsNetUtil, merges the result into
 * newsItem, then refills the header and the adapter. The first load, the reload button and a swipe
 * refresh all go through getData. The title's right icon opens a share popup built on first use.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.LoadingCover;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionFocusActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshContainer swiperefreshlayout;
    private HeaderRecyclerView recyclerview;
    private QuestionFocusAdap questionFocusAdap;
    View descriplayout;
    private ImageView img;
    private TextView descriptext;
    /**
     * Read from the launching intent and updated in place by each successful load, so the title,
     * share info and the topic id stamped on related items all come from it.
     */
    private NewsItem newsItem;
    /**
     * Error cover that holds the reload button; hidden as each load starts and shown when the
     * request fails or its data can't be read.
     */
    private View networkcover;
    private TitleLayout titleLayout;
    private ShareSDKUtils shareSDKUtils;
    private LoadingCover coverview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_question_focus);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        // The title bar's right icon is routed to onClick, where its case opens the share popup.
        titleLayout.getTitleRightImg().setOnClickListener(this::onClick);
        // Precondition: the intent carries a NewsItem under "EXTRA", since iniview and getData
        // read it at once.
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");

        // Must run before getData, which touches coverview, networkcover and the adapter created
        // here.
        iniview();
        getData();
    }

    private void getData() {
        // Shows the loading cover and hides any earlier error cover, so a retry starts from a
        // clean screen.
        coverview.setVisibility(View.VISIBLE);
        networkcover.setVisibility(View.INVISIBLE);
        NewsNetUtil.getNewsDetails(newsItem.getId(), new Callback<ArticleDetail>() {
            @Override
            public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                coverview.setVisibility(View.INVISIBLE);
                // Stops the spinner only when the load came from a pull; the first load and the
                // reload button never start it.
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                // Any exception while reading the result, for example a null body making getResult
                // throw, lands in the catch, which shows the error cover and a toast.
                try {
                    ArticleDetail articleDetail = response.body();
                    // Copies the fetched fields into the passed-in item, so later share taps use
                    // the fresh share info.
                    newsItem.set(articleDetail.getResult());
                    titleLayout.setTitleText("专题：" + newsItem.getTitle());

                    Glide.with(QuestionFocusActivity.this)
                            .load(newsItem.getDefaultCoverImg())
                            .into(img);
                    // An empty or null summary hides the whole description block; otherwise eight
                    // spaces are prepended as a first-line indent.
                    if (TextUtils.isEmpty(newsItem.getSummary())) {
                        descriplayout.setVisibility(View.GONE);
                    } else {
                        descriplayout.setVisibility(View.VISIBLE);
                        descriptext.setText("        " + newsItem.getSummary());
                    }
                    // Each load replaces the related items, so a refresh does not repeat them.
                    questionFocusAdap.clear();
                    // This goes through QuestionFocusAdap.addAll, which resets each item's top
                    // flag and tags it with this topic's id before storing it.
                    questionFocusAdap.addAll(articleDetail.getResult().getRelatedList());
                    questionFocusAdap.notifyDataSetChanged();
                } catch (Exception e) {
                    networkcover.setVisibility(View.VISIBLE);
                    AlertUtils.getsingleton().toast("数据错误加载异常");
                }

            }

            @Override
            public void onFailure(Call<ArticleDetail> call, Throwable t) {
                // On failure the header and list keep their earlier content, and the error cover
                // is shown.
                coverview.setVisibility(View.INVISIBLE);
                networkcover.setVisibility(View.VISIBLE);
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);

            }
        });
    }

    private void iniview() {
        coverview = (LoadingCover) findViewById(R.id.coverview);

        networkcover = findViewById(R.id.networkcover);
        // The reload button inside the error cover is routed to onClick's freshbtn case, which
        // calls getData.
        networkcover.findViewById(R.id.freshbtn).setOnClickListener(this);

        swiperefreshlayout = (SwipeRefreshContainer) findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        recyclerview = (HeaderRecyclerView) findViewById(R.id.recyclerview);
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the list without attaching it, so its layout params fit the list; it is
        // added later through addHeaderView.
        View header = getLayoutInflater().inflate(R.layout.question_focus_header_mengma, recyclerview, false);
        img = (ImageView) header.findViewById(R.id.img);
        descriptext = (TextView) header.findViewById(R.id.descriptext);
        descriplayout = header.findViewById(R.id.descriplayout);

        // Shows the cover from the intent's item right away, using a clone of the shared
        // screen-width config; the fetched cover replaces it in getData.
        Glide.with(this)
                .load(newsItem.getDefaultCoverImg())
                .apply(GlideConfigs.item_picscreenwidth.clone())
                .into(img);

        // Created after recyclerview is assigned, because the adapter's constructor passes that
        // field to its base class.
        questionFocusAdap = new QuestionFocusAdap(this);
        recyclerview.setAdapter(questionFocusAdap);
        recyclerview.addHeaderView(header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freshbtn:
                getData();
                break;
            // Both ids lead to the same share flow.
            case R.id.shareimg:
            case R.id.titlerightImg:
                // Built on the first tap and reused; the share info is set again on every tap
                // because a load may have updated newsItem.
                if (shareSDKUtils == null) shareSDKUtils = new ShareSDKUtils(this);
                shareSDKUtils.setShareInfo(newsItem.getShareInfo());
                shareSDKUtils.showPop();


                break;
        }
    }

    /**
     * Non-static, so it reads the activity's recyclerview when constructed and the topic's
     * newsItem while adding items.
     */
    public class QuestionFocusAdap extends MultipleNewsAdapter {
        public QuestionFocusAdap(Activity activity) {
            super(activity, recyclerview);
        }

        @Override
        public int addAll(List<NewsItem> items) {
            // Null or empty input returns 0 without reaching the base adapter.
            if (items == null || items.isEmpty()) return 0;
            // The loop variable shadows the field, so the topic item is reached through
            // QuestionFocusActivity.this; items are changed in place before being stored.
            for (NewsItem newsItem : items) {
                newsItem.setTopFlag(0);
                newsItem.setQFID(QuestionFocusActivity.this.newsItem.getId());
            }
            return super.addAll(items);
        }
    }


}
