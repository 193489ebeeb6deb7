/*
 * Shows a paged list of items fetched by POST from a remote endpoint, ten per page. It supports
 * pull-to-refresh, loading more when scrolling stops at the last row, and a retry button after a
 * failed request. The fields curPage, totalPage and loading are shared by the refresh listener,
 * scroll listener, retry button and response callback. Each caller sets curPage and then calls
 * getDatas, and failure paths step curPage back so the same page can be requested again. Page 1
 * replaces the adapter's items, while later pages append. Tapping a row opens
 * WzReporterDetailActivity with that row's bean.
 */
package com.brivovo.mammoth.m_wz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.WzCommunication;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WzReportFrag extends Fragment {

    SwipeRefreshContainer swiperefreshlayout;
    ListView listView;
    View footview; //item 脚布局
    TextView foot_dibu; //加载完成提示栏
    RelativeLayout error_layout; //网络加载失败提示
    NewsChannel extra;
    Button button_shuaxin;  // 刷新按钮
    private WzAdapter wzAdapter;
    private Activity activity;
    /**
     * Page number of the latest request, counted from 1. getDatas sends it as pageNo and lowers it
     * by one when the request or its parse fails.
     */
    int curPage=1;
    /**
     * Page count from the last successful response. It stays zero until one arrives, which keeps
     * the load-more check from firing.
     */
    private int totalPage;
    /**
     * True while a request is in flight, so the scroll listener does not start another one
     * meanwhile.
     */
    private boolean loading;
    /**
     * Root view, kept so later onCreateView calls reuse it instead of inflating again.
     */
    View zongview;
    private int extraType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; WzFragment's adapter sets a Bundle on every page,
        // and a missing EXTRA_TYPE key yields 0.
        extraType = getArguments().getInt("EXTRA_TYPE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view is detached from its previous parent before it is returned again.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.frag_wzreportlist, null);
            activity = getActivity();
            swiperefreshlayout = (SwipeRefreshContainer) zongview.findViewById(R.id.swiperefreshlayout);
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LogUtils.i("jdksaldfa","刷新。。。");
                    // Pull-to-refresh restarts from page 1, which makes the response clear the
                    // list before adding.
                    curPage = 1;
                    getDatas();
                }
            });
            listView = zongview.findViewById(R.id.listview);
            listView.setDivider(getResources().getDrawable(R.drawable.divider_themeback_gray));
            listView.setDividerHeight((int) (1 * ScreenUtils.density));
            footview = inflater.inflate(R.layout.footer_loadmore_pull, listView, false);
            foot_dibu = footview.findViewById(R.id.text);
            foot_dibu.setVisibility(View.GONE);
            error_layout = zongview.findViewById(R.id.error_layout);
            button_shuaxin = zongview.findViewById(R.id.freshbtn);
            button_shuaxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error_layout.setVisibility(View.GONE);
                    // Retries the page that failed, because onError has already lowered curPage.
                    // After page 3 fails curPage is 2, so this asks for 3 again; after page 1
                    // fails curPage is 0, and this asks for 1. The max keeps the result at least 1
                    // even if curPage has gone negative.
                    curPage = Math.max(curPage, 0) + 1;
                    getDatas();
                }
            });


            wzAdapter = new WzAdapter(getLayoutInflater());
            listView.setAdapter(wzAdapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // State 0 is SCROLL_STATE_IDLE. More is loaded only once scrolling stops and
                    // the list has rows, no request is pending, pages remain, and the last row is
                    // visible.
                    if (i == 0) {
                        if (wzAdapter.getCount() > 0 && !loading && curPage < totalPage
                                && listView.getLastVisiblePosition() == wzAdapter.getCount() - 1) {

                            curPage++;  // 请求下一页数据，第一页加载完成后的那个瞬间就会执行
                            getDatas();
                        }

                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });

            curPage = 1;
            getDatas();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The list position counts header views, so it is shifted to the adapter
                    // index; taps on a header give a negative value and are ignored.
                    int p = position - listView.getHeaderViewsCount();
                    if (p < 0) return;
                    WzCommunication.ResultBean.ContentBean contentBean=  wzAdapter.getItem(p);
                    // The reply name is set on the bean before it goes into the intent, and
                    // WzReporterDetailActivity shows it as the replier's name.
                    contentBean.setReplyName("云上河南官方");
                    Intent i = new Intent(getActivity(), WzReporterDetailActivity.class);
                    i.putExtra("EXTRA", contentBean);
                    startActivity(i);
                }
            });

        }
        // Runs on every onCreateView, including when the cached view is reused, so coming back to
        // this page reloads from the first page.
        curPage = 1;
        getDatas();
        return zongview;
    }

    private void getDatas() {
        // Set before the request is sent, so a scroll event during it cannot start a second load.
        loading = true;
        OkHttpUtils
                .post()
                .url("https://news.example/cmsnewsapp/breakingNews/queryBreakingNews")
                .addParams("tenantId", "158")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading = false;
                        // A failed request steps curPage back and shows the retry view, so the
                        // button can ask for the same page again.
                        curPage--;
                        error_layout.setVisibility(View.VISIBLE);
                        if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loading = false;
                        LogUtils.i("skjdlkfa", curPage+"===="+response);
                        // The refresh spinner is stopped on every response, whether or not it
                        // parses.
                        if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                        WzCommunication str = null;
                        try {
                            str = GSON.toObject(response, WzCommunication.class);
                            if (str != null && str.getCode()==0) {
                                // The reported totalPage is kept to bound scrolling, and the items
                                // of the requested page are added.
                                totalPage = str.getResult().getTotalPage();
                                // A page past the reported total adds nothing. Page 1 is always
                                // applied, even when totalPage is 0, so an empty first page still
                                // clears the list.
                                if (curPage <= totalPage || curPage == 1) {
                                    List<WzCommunication.ResultBean.ContentBean> dataList = str.getResult().getContent();
                                    // Page 1 replaces the list; later pages append in the order
                                    // they arrive.
                                    if (curPage == 1) wzAdapter.clear();
                                    wzAdapter.addAll(dataList);
                                    wzAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // A nonzero code steps curPage back, as a failure does, but shows
                                // no error view.
                                curPage --;
                            }

                        } catch (Exception e) {
                            // Any exception while parsing or reading the result steps curPage back
                            // the same way.
                            curPage --;
                        }

                    }
                });
    }

    public void toast(String content) {
        Toast.makeText(getActivity(),content,Toast.LENGTH_SHORT).show();
    }

    /**
     * Backs the list with questionlist. addAll and clear change only the data, so callers must
     * call notifyDataSetChanged afterwards, as getDatas does.
     */
    class WzAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        List<WzCommunication.ResultBean.ContentBean> questionlist = new ArrayList<>();

        public WzAdapter(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getCount() {
            return questionlist.size();
        }

        @Override
        public WzCommunication.ResultBean.ContentBean getItem(int position) {
            return questionlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
            // gets its holder back from the tag.
            ViewHolder holder;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_wzcommunication, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            WzCommunication.ResultBean.ContentBean data = questionlist.get(i);
            holder.nametext.setText(data.getBreakingPeople());
            holder.questiontext.setText(data.getBreakingDescribe());
            holder.timetext.setText(data.getBreakingTime());
            // Both branches set visibility because a recycled row keeps the state from its
            // previous item. An empty getRefuseReasons hides the reply line; otherwise it is shown
            // with a prefix.
            if (TextUtils.isEmpty(data.getRefuseReasons())) holder.replaytext.setVisibility(View.GONE);
            else {
                holder.replaytext.setVisibility(View.VISIBLE);
                holder.replaytext.setText("回复：" + data.getRefuseReasons());
            }

            return view;
        }

        public void addAll(List<WzCommunication.ResultBean.ContentBean> data) {
            questionlist.addAll(data);
        }

        public void clear() {
            questionlist.clear();
        }

        class ViewHolder {
            TextView nametext, questiontext, replaytext, timetext;

            public ViewHolder(View view) {
                nametext = view.findViewById(R.id.nametext);
                questiontext = view.findViewById(R.id.questiontext);
                timetext = view.findViewById(R.id.timetext);
                replaytext = view.findViewById(R.id.replytext);
            }
        }
    }
}
