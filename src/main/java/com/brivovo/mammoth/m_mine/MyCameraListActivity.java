/*
 * Shows the current user's published camera posts in a paged list with pull-to-refresh and
 * load-more on scroll, and each row opens a detail screen. onCreate must run intiview, which
 * builds the views and the backing list, before initdata fires the first request; intware then
 * wires the refresh. initdata is the only loader: yibu marks a request in flight, pages names the
 * page to ask for, a page-1 reply rebuilds the adapter and later pages append. An expired login,
 * seen as 401 in an error or code 610 in a reply, clears the login state and jumps to the login
 * screen.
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
import com.brivovo.mammoth.adapter.ProcameraItemAdapter;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.bean.MyBaoLiaoBean;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_disclosure.PublishUtil;
import com.brivovo.mammoth.m_disclosure.UserCameraDetailsActivity;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.VpSwipeRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCameraListActivity extends SwipeBackActivity implements View.OnClickListener {
    private ListView listview;
    private ImageView backimg;
    private VpSwipeRefreshLayout pod_swipe;
    private List<DisclosureBean> baoliaoListBeans;
    /**
     * Next page to request; only a code-0 reply increments it, so a value above 1 means page 1
     * succeeded and created the adapter.
     */
    private int pages = 1;
    /**
     * True while a publish-list request is in flight; both the scroll trigger and the refresh
     * trigger check it.
     */
    private Boolean yibu = false;
    /**
     * Created by the first successful page-1 reply and rebuilt by each later one.
     */
    private ProcameraItemAdapter procameraItemAdapter;
    private TextView report_text;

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
        yibu = true;
        PublishUtil.getPublishList("1", pages, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                yibu = false;
                report_text.setVisibility(View.GONE);
                e.toString();
                LogUtils.e(TAG, "initdata onError: " + e.toString());
                // Only errors whose text contains 401 count as an expired session; any other error
                // just hides report_text and logs.
                if (e.toString().contains("401")) {
                    AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(MyCameraListActivity.this);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e(TAG, "initdata onResponse: " + response);
                try {
                    MyBaoLiaoBean myBaoLiaoBean = GSON.toObject(response, MyBaoLiaoBean.class);
                    yibu = false;
                    report_text.setVisibility(View.GONE);
                    // Codes other than 0 and 610 are ignored and leave pages unchanged.
                    if (myBaoLiaoBean.getCode() == 0) {
                        if (pages == 1) {
                            if (baoliaoListBeans.size() != 0) {
                                baoliaoListBeans.clear();
                            }
                            baoliaoListBeans.addAll(myBaoLiaoBean.getResult().getContent());
                            // A page-1 reply installs a fresh adapter over the same list instead
                            // of notifying the old one.
                            procameraItemAdapter = new ProcameraItemAdapter(baoliaoListBeans);
                            listview.setAdapter(procameraItemAdapter);
                        } else {
                            baoliaoListBeans.addAll(myBaoLiaoBean.getResult().getContent());
                            // Here pages is above 1, so the page-1 branch has already created this
                            // adapter.
                            procameraItemAdapter.notifyDataSetChanged();
                        }
                        pages++;
                    } else if (myBaoLiaoBean.getCode() == 610) {
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(MyCameraListActivity.this);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "initdata onResponse error: " + e.toString());
                    Toast.makeText(MyCameraListActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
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
        ((TextView) findViewById(R.id.title_name)).setText("我的拍客");
        backimg.setOnClickListener(this);
        // Must exist before initdata's callback appends to it, which is why onCreate calls this
        // method first.
        baoliaoListBeans = new ArrayList<>();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCameraListActivity.this, UserCameraDetailsActivity.class);
                // The position indexes straight into baoliaoListBeans, the list the adapter
                // displays, and the bean is sent as a Parcelable under "EXTRA".
                intent.putExtra("EXTRA", (Parcelable) baoliaoListBeans.get(position));
                startActivity(intent);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is idle; the next page loads only when the list stops with its
                // last row visible and no request is running.
                if (scrollState == 0 && listview.getLastVisiblePosition() == listview.getCount() - 1) {
                    if (!yibu) {
                        initdata();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimg) {
            finish();
        }
    }

    private void intware() {
        pod_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a request is in flight is ignored; otherwise the list restarts
                // from page 1.
                if (!yibu) {
                    pages = 1;
                    initdata();
                    // arg1 = 1 is the only value mhandler acts on.
                    Message message = new Message();
                    message.arg1 = 1;
                    // stop the refresh indicator after two seconds
                    mhandler.sendMessageDelayed(message, 2000);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so the delayed setRefreshing
     * call runs on that thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                pod_swipe.setRefreshing(false);
            }
        }
    };
}
