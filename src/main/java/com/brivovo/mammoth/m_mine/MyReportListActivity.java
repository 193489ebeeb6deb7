/*
 * Shows the signed-in user's own published reports as a paged list with pull-to-refresh and
 * load-more on scroll. onCreate binds the views, requests the first page, then wires the refresh
 * listener. Both a refresh and reaching the end of the list call initdata, which fetches page
 * `pages` through PublishUtil and on success either replaces the list (page 1) or appends to it.
 * The yibu flag marks a request in flight and blocks new ones until the callback clears it. A
 * server code of 610, or an error whose text contains 401, clears the login state and opens login.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.adapter.ReportListviewAdapter;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.bean.MyBaoLiaoBean;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_disclosure.PublishUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.VpSwipeRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyReportListActivity extends SwipeBackActivity implements View.OnClickListener {


    private ImageView backimg;
    private VpSwipeRefreshLayout pod_swipe;
    private ListView listview;
    private TextView report_text;
    /**
     * Next page to request. It starts at 1, advances only after a code-0 response, and is reset to
     * 1 by pull-to-refresh.
     */
    private int pages = 1;
    /**
     * True from the start of initdata until its callback finishes. Scroll and refresh skip
     * requesting while it is set.
     */
    private Boolean yibu = false;
    /**
     * Backing list shared by the adapter and the item-click handler. It is created in intiview, so
     * intiview must run before initdata.
     */
    private List<DisclosureBean> baoliaoListBeans;
    private ReportListviewAdapter reportListviewAdapter;

    /**
     * Stops the refresh spinner when a message with arg1 set to 1 arrives. onRefresh posts one two
     * seconds after starting a reload, so the spinner is cleared on that timer, not when the
     * response lands.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {
                pod_swipe.setRefreshing(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reportlist);
        ScreenUtils.setStatusBarWhite(this);
        intiview();
        initdata();
        intware();
    }


    private void initdata() {
        //网络请求
        yibu = true;
        PublishUtil.getPublishList("0", pages, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                yibu = false;
                report_text.setVisibility(View.GONE);
                e.toString();
                LogUtils.e(TAG, "initdata onError: " + e.toString());
                // A 401 is recognised only by the exception text containing "401". Other errors
                // just hide the text and leave pages unchanged, so the next scroll retries the
                // same page.
                if (e.toString().contains("401")) {
                    AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(MyReportListActivity.this);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e(TAG, "initdata onResponse: " + response);
                try {
                    MyBaoLiaoBean liaoBean = GSON.toObject(response, MyBaoLiaoBean.class);
                    yibu = false;
                    report_text.setVisibility(View.GONE);
                    if (liaoBean.getCode() == 0) {
                        // Page 1 means the first load or a refresh: old items are dropped and a
                        // new adapter is set on the same list. Later pages are appended and the
                        // adapter is notified. For example, after the first load pages is 2;
                        // scrolling to the end fetches page 2, appends it, and pages becomes 3.
                        if (pages == 1) {
                            if (baoliaoListBeans.size() != 0) {
                                baoliaoListBeans.clear();
                            }
                            baoliaoListBeans.addAll(liaoBean.getResult().getContent());
                            reportListviewAdapter = new ReportListviewAdapter(baoliaoListBeans);
                            listview.setAdapter(reportListviewAdapter);
                        } else {
                            baoliaoListBeans.addAll(liaoBean.getResult().getContent());
                            reportListviewAdapter.notifyDataSetChanged();
                        }
                        pages++;
                    } else if (liaoBean.getCode() == 610) { //需要重新登陆
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(MyReportListActivity.this);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "initdata onResponse error: " + e.toString());
                    Toast.makeText(MyReportListActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                    yibu = false;
                }

            }
        });
    }

    private void intiview() {
        backimg = (ImageView) findViewById(R.id.backimg);
        listview = (ListView) findViewById(R.id.listview);
        pod_swipe = (VpSwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        report_text = (TextView) findViewById(R.id.report_text);

        backimg.setOnClickListener(this);

        baoliaoListBeans = new ArrayList<>();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyReportListActivity.this, MyReportDetailActivity.class);
                // The click position indexes baoliaoListBeans directly, which matches because the
                // adapter is built on that list. The cast requires each DisclosureBean to be
                // Parcelable so it can travel as the "EXTRA" extra.
                intent.putExtra("EXTRA", (Parcelable) baoliaoListBeans.get(i));
                startActivity(intent);
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int lastVisibleIndex = listview.getLastVisiblePosition();
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // More is loaded only when scrolling has stopped with the last row on screen
                    // and no request is running.
                    if (lastVisibleIndex == listview.getCount() - 1) {
                        if (!yibu) {
                            initdata();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backimg) {
            finish();
        }
    }

    private void intware() {
        pod_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while a request is running does nothing, so the page counter is not
                // reset in the middle of a load.
                if (!yibu) {
                    pages = 1;
                    initdata();
                    Message message = new Message();
                    message.arg1 = 1;
                    mhandler.sendMessageDelayed(message, 2000);
                }
            }
        });
    }

}
