/*
 * Shows the page of one origin passed as the intent extra "EXTRA". A list header holds its logo,
 * name, description, follow control and a feedback link. Below it is a news list loaded 10 items
 * per page. curPage is the page last requested: a pull sets it to 1, and scrolling to the bottom
 * while idle increases it by one. getData replaces the list on page 1 and appends on later pages.
 * If a page fails or returns nothing, curPage goes back by one, so the next attempt asks for the
 * same page again.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_mine.UserfeedbackActivity;
import com.brivovo.mammoth.m_news.SingleLayoutNewsAdapter;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.GzLayout;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OriginPageActivity extends SwipeBackActivity implements View.OnClickListener {

    private Origins.ResultBean origin;
    private AvatarImageView logoimg;
    private TextView nametext;
    private TextView descriptext;
    private ListView listView;
    private SingleLayoutNewsAdapter singleLayoutNewsAdapter;
    private GzLayout gzlayout;
    private SwipeRefreshContainer swiperefreshlayout;
    private ShareSDKUtils shareSDKUtils;
    /**
     * One-based page number sent as pageNo. It never goes below 1, because every decrement is
     * guarded by curPage > 1.
     */
    private int curPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_page);
        StatusBarUtils.setWindowStatusBarColor(this,getResources().getColor(R.color.white));
        origin = getIntent().getParcelableExtra("EXTRA");
        iniview();
        curPage=1;
        getData();
    }

    /**
     * A worked example: the first load gets page 1 with 10 items and replaces the list. Scrolling
     * to the end makes curPage 2 and appends that page. If page 3 then comes back empty, curPage
     * returns to 2.
     */
    private void getData() {
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/origins")
                .addParams("channelId", "")
                .addParams("origins",origin.getDictDetailName())
                .addParams("commentVersion","v2")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure on a later page rolls the counter back so the same
                        // page is requested again.
                        if (curPage > 1) curPage--;
                        if (swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("sdafkdlsjalkd",response);
                        if (swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                        boolean loaded = false;
                        try {
                            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                            if (newsBean.getCode()==0){
                                List<NewsItem> newsInforbeans = newsBean.getResult().getContent();
                                if(newsInforbeans!=null&&!newsInforbeans.isEmpty()){
                                    // The list is cleared only when page 1 brings content, so a
                                    // refresh that returns nothing leaves the old items in place.
                                    if(curPage==1)singleLayoutNewsAdapter.clear();
                                    singleLayoutNewsAdapter.addAll(newsInforbeans);
                                    singleLayoutNewsAdapter.notifyDataSetChanged();
                                    loaded = true;
                                }
                            }
                        } catch (Exception e) {
                            toast("数据错误加载异常");
                        }
                        if (!loaded && curPage > 1) curPage--;
                    }
                });
    }

    private void iniview() {
        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.shareimg).setOnClickListener(this);
        swiperefreshlayout = (SwipeRefreshContainer) findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1, and the next successful response replaces the list.
                curPage=1;
                getData();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        View origin_header = getLayoutInflater().inflate(R.layout.origin_header, null);
        logoimg = (AvatarImageView) origin_header.findViewById(R.id.logoimg);
        nametext = (TextView) origin_header.findViewById(R.id.nametext);
        descriptext = (TextView) origin_header.findViewById(R.id.descriptext);
        gzlayout = (GzLayout) origin_header.findViewById(R.id.gzlayout);



        origin_header.findViewById(R.id.notetext).setOnClickListener(this);
        gzlayout.setOnClickListener(this);
        // The follow control starts from the flag carried in the passed origin.
        gzlayout.setGzState(origin.isFollowFlag(),false);
        singleLayoutNewsAdapter = new SingleLayoutNewsAdapter(this);
        listView.setAdapter(singleLayoutNewsAdapter);
        listView.addHeaderView(origin_header);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is the idle state. getCount includes the header, so with no news loaded
                // the header alone counts as the last row. For example, count 1 and last visible
                // position 0 also triggers a load of page 2.
                if (scrollState == 0 && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    // curPage grows before the request and goes back if the request fails or
                    // returns nothing, so a later scroll to the end asks for the same page again.
                    curPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The logo URL comes from dictDetailRemark, the name from dictDetailName and the
        // description from dictDetailValue. These are the same fields the origins list shows.
        Glide.with(this).load(origin.getDictDetailRemark()).into(logoimg);
        nametext.setText(origin.getDictDetailName());
        descriptext.setText(origin.getDictDetailValue());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shareimg:
                break;
            case R.id.backimg:
                finish();
                break;
            case R.id.gzlayout:
                // Hands the follow control and the origin's name, logo URL and description to
                // GzUtils. No result callback is passed, so the origin's own follow flag is not
                // changed here.
                GzUtils.solveGz(this,gzlayout,origin.getDictDetailName(),origin.getDictDetailRemark(),origin.getDictDetailValue());
                break;
            case R.id.notetext:
                // Opens the feedback screen with type "1" and request code 100.
                startActivityForResult(new Intent(this, UserfeedbackActivity.class).putExtra("EXTRA_TYPE", "1"), 100);
                break;
        }
    }
}
