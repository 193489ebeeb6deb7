/*
 * Shows the signed-in user's saved articles as a paged list that grows as the user scrolls and
 * restarts on pull-to-refresh. getDatas sends one GET for the page in curPage and, on a usable
 * reply, appends the rows to MyAdap and moves curPage forward; page 1 first empties the list and
 * toggles the empty-state view. The swipe listener, the scroll listener and onCreate all go
 * through getDatas, and they share curPage, loading and requestSeq. A newer request makes any
 * older reply void, so a refresh started mid-load is never mixed with stale rows. Each row decodes
 * a JSON string into a NewsItem, and a click opens that item's detail.
 */
package com.brivovo.mammoth.m_mine;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.SaMyAttentions;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCollectsActivity extends BaseActivity {

    ListView listView;
    /**
     * Created once in onCreate with an empty list; every later page is added to or cleared from
     * that same list.
     */
    MyAdap adap;
    /**
     * Made visible only by a page-1 reply whose content is null or empty, and hidden by a page-1
     * reply with rows; later pages leave it as it is.
     */
    View nocollection_layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number of the next request; it is advanced only after a response with code 0
     * and a non-null result and content, so a failed load retries the same page.
     */
    private int curPage;
    /** True while the latest request has not answered yet. */
    private boolean loading;
    /** Number of the latest request; replies to earlier requests are ignored. */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_chang);
        ScreenUtils.setStatusBarWhite(this);
        SharePreferenceU.initPrefers(this);

        listView = (ListView) findViewById(R.id.shouchang_listview);
        nocollection_layout = findViewById(R.id.nocollection_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        // Pull-to-refresh restarts from page 1, so the reply clears the adapter before adding rows
        // instead of appending to them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                getDatas();
            }
        });

        adap = new MyAdap(new ArrayList<SaMyAttentions.Result.Content>());
        listView.setAdapter(adap);

        // Endless loading is driven from onScrollStateChanged alone, so a new page is asked for
        // only once a scroll has come to rest, not on every scroll frame; onScroll is left empty.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // curPage already points at the next page after each successful load
                if (scrollState == SCROLL_STATE_IDLE && !loading && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    // No second request is started while one is in flight.
                    getDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The first load needs curPage set to 1 so that its reply takes the page-1 path and
        // decides whether the empty-state view shows.
        curPage = 1;
        getDatas();
    }

    private void getDatas() {
        // Each call takes a new number and keeps it in seq for its callbacks. Example: a scroll
        // load gets seq 1, then a refresh gets seq 2; when the reply to 1 arrives, 1 != 2, so it
        // is dropped and cannot append rows after the refreshed list.
        final int seq = ++requestSeq;
        loading = true;
        // pageNum is read from curPage when the request is built, and the page size is fixed at
        // 10. The bearer token comes from SharePreferenceU, which onCreate initializes before the
        // first call.
        OkHttpUtils.get().url(BaseUrlList.BehaviorUrl + "mm-bridge/v2/list")
                .addParams("businessId", "YSNYAPP_WZ")
                .addParams("objectType", "WZ")
                .addParams("operationType", "SC")
                .addParams("applicationId", "YOUR_APPLICATION_ID")
                .addParams("pageNum", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("呵呵", e.toString());
                // Only the reply to the newest request may clear loading or stop the spinner;
                // otherwise an older failure could unlock scrolling while a newer request is still
                // pending.
                if (seq != requestSeq) {
                    return;
                }
                // Clearing loading lets the next idle scroll at the bottom ask for the same page
                // again, because curPage was not advanced.
                loading = false;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("呵呵", response);
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // A parse or mapping failure lands in the catch and only shows a toast. A code
                    // other than 0 or a null result leaves the list and curPage unchanged.
                    SaMyAttentions caiXin = GSON.toObject(response, SaMyAttentions.class);
                    if (caiXin != null && caiXin.getCode() == 0) {
                        SaMyAttentions.Result result = caiXin.getResult();
                        Log.e("怎么了", GSON.toJson(result));
                        if (result != null) {
                            List<SaMyAttentions.Result.Content> content = result.getContent();
                            // curPage still holds the page that was requested here, because it is
                            // advanced only further down.
                            if (curPage == 1) {
                                adap.clear();
                                if (content == null || content.isEmpty()) {
                                    nocollection_layout.setVisibility(View.VISIBLE);
                                } else {
                                    nocollection_layout.setVisibility(View.GONE);
                                }
                            }
                            // Content may be null; then nothing is added and curPage does not
                            // advance.
                            if (content != null) {
                                adap.addAll(content);
                                curPage++;
                            }
                            // The adapter's clear and addAll do not notify the ListView
                            // themselves, so this single call redraws after both.
                            adap.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(MyCollectsActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void toast(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call applies a default Configuration to the resources before returning them, so
     * settings such as font scale are reset to their defaults every time resources are looked up.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Holds the raw reply items; the JSON for each row is decoded only when its view is bound, not
     * when the page arrives.
     */
    public class MyAdap extends BaseAdapter {

        List<SaMyAttentions.Result.Content> list;

        public MyAdap(List<SaMyAttentions.Result.Content> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public SaMyAttentions.Result.Content getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (null == convertView) {
                // Rows are recycled: the holder is built once per inflated view and stored as its
                // untagged tag.
                convertView = View.inflate(parent.getContext(), R.layout.multi_news_onlytext, null);
                viewholder = new ViewHolder(convertView);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            SaMyAttentions.Result.Content item = list.get(position);

            // Every item's object info must be a JSON object string. The four keys are removed
            // from the tree before Gson maps what is left onto NewsItem, so those fields are never
            // filled from it.
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject1 = jsonParser.parse(item.getObjectInfo()).getAsJsonObject();
            jsonObject1.remove("fixOn");
            jsonObject1.remove("topFlag");
            jsonObject1.remove("commentNumber");
            jsonObject1.remove("praiseNumber");
            Gson gson = new Gson();
            NewsItem item1 = gson.fromJson(jsonObject1, NewsItem.class);

            // The NewsItem is kept under a keyed tag, apart from the holder's plain tag, and is
            // replaced on every bind. A recycled row therefore always opens the item it now shows.
            convertView.setTag(R.layout.multi_news_onlytext, item1);
            viewholder.titletext.setText(item1.getTitle());
            viewholder.origintext.setText(item1.getArticleOriginCode());
            viewholder.timetext.setText(item1.getPublishDate());
            // A click count of 0 makes the view INVISIBLE rather than GONE, so the row keeps the
            // same layout either way.
            if(0==item1.getClickNum()){
                viewholder.viewtext.setVisibility(View.INVISIBLE);
            }else{
                viewholder.viewtext.setVisibility(View.VISIBLE);
                viewholder.viewtext.setText(String.valueOf(item1.getClickNum()));
            }
            return convertView;
        }


        /**
         * Does not notify the ListView; the caller must call notifyDataSetChanged afterwards, as
         * getDatas does.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<SaMyAttentions.Result.Content> content) {
            list.addAll(content);
        }

        public class ViewHolder {
            TextView titletext;     // 标题
            TextView origintext;    // 来源
            TextView timetext;      // 发布时间
            TextView viewtext;      // 点击数

            public ViewHolder(View view) {
                titletext = (TextView) view.findViewById(R.id.titletext);
                origintext = (TextView) view.findViewById(R.id.origintext);
                timetext = (TextView) view.findViewById(R.id.timetext);
                viewtext = (TextView) view.findViewById(R.id.viewtext);
                // The listener field is set when the adapter is built, before any holder exists,
                // so every row receives a non-null listener.
                view.setOnClickListener(onClickListener);
            }
        }

        /**
         * One listener is shared by all rows; which row was clicked is found only through the
         * view's keyed tag.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsItem tag = (NewsItem) view.getTag(R.layout.multi_news_onlytext);
                if(tag !=null){
                    tag.jumpForDetail(MyCollectsActivity.this);
                }
            }
        };
    }
}
