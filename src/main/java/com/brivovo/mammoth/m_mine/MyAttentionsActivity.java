/*
 * Lists the items the user follows, ten at a time, fetched by GET from the interaction service and
 * shown through an inner adapter. The activity and the adapter share one list. The response
 * callback clears that list for page 1, appends each page and advances curPage; pull-to-refresh
 * resets curPage to 1, and an idle scroll with the last row visible asks for the next page. Each
 * row and its follow control share one click listener, which either toggles the follow through
 * GzUtils or opens the source's page.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.model.mybeans.MyAttentions;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyAttentionsActivity extends BaseActivity {

    ListView listView;
    /**
     * The same instance is handed to GzAdap, so the adds and clears made in the response callback
     * show on screen once notifyDataSetChanged runs.
     */
    List<MyAttentions.ResultBean> list = new ArrayList<>();
    GzAdap gzAdap;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next page number to request; it starts at 1 and grows by one after each parsed response, so
     * after the first load the next bottom scroll asks for pageNum=2.
     */
    int curPage = 1;

    /**
     * True while a page request is in flight.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzu);

        ScreenUtils.setStatusBarWhite(this);
        SharePreferenceU.initPrefers(this);

        listView = (ListView) findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // A pull only resets the page counter; the old rows stay visible until the page-1 response
        // clears the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage=1;
                getDatas();
            }
        });
        gzAdap = new GzAdap(list);
        listView.setAdapter(gzAdap);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is idle. Loading starts when the list stops with its last row
                // visible; no second request starts while one is still in flight, so fast
                // repeated flings do not fetch the same page twice.
                if (!loading && scrollState == 0&& listView.getLastVisiblePosition() ==listView.getCount()-1){
                    getDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The first load runs with curPage 1, so its response replaces the list contents.
        getDatas();
    }

    /**
     * Requests page curPage for the stored user and merges the result into list; loading is set
     * here and cleared in both callbacks, and the scroll listener reads it to avoid overlapping
     * requests.
     */
    private void getDatas() {
        loading = true;
        // curPage and the fixed page size of 10 select the slice, and userId comes from the
        // preferences that onCreate initialises before the first call.
        OkHttpUtils.get()
                .url(Constant.BASE_HUDONG + "/TB/user/list")
                .addParams("businessId", "YSNYAPP_LY")
                .addParams("commentVersion", "v2")
                .addParams("objectType", "LY")
                .addParams("operationType", "GZ")
                .addParams("tenantId", "158")
                .addParams("pageNum", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("userId", SharePreferenceU.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("呵呵", e.toString());
                        // Both callbacks clear the flag and stop the spinner before anything else,
                        // so a failed request still lets the next scroll or pull retry.
                        loading = false;
                        if(swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("呵呵", response);
                        loading = false;
                        if(swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        try {
                            MyAttentions attentions= GSON.toObject(response,MyAttentions.class);
                            // The clear waits for a page-1 reply, so a refresh keeps showing the
                            // old rows until fresh data arrives.
                            if (curPage==1){
                                list.clear();
                            }
                            list.addAll(attentions.getResult());
                            gzAdap.notifyDataSetChanged();
                            // Reached only when parsing and appending succeed, so a failed parse
                            // leaves curPage unchanged and the same page is requested again; an
                            // empty page still advances the counter.
                            curPage++;
                        } catch (Exception e) {
                            toast("数据错误加载异常");
                        }
                    }
                });
    }

    private void toast(String string){
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter over the activity's list; each row shows objectId as its name and an icon taken from
     * the JSON held in objectInfo.
     */
    public class GzAdap extends BaseAdapter {
        List<MyAttentions.ResultBean> list;

        public GzAdap(List<MyAttentions.ResultBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder kept in the row's untagged slot, and stores the
         * bean under keyed tags so the shared click listener can find it without a position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_my_attentslayout, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyAttentions.ResultBean resultBean = list.get(position);
            // The follow control carries its bean under R.id.gzlayout and the row carries it under
            // R.id.root; onClickListener reads the tag that matches the clicked view's id.
            viewHolder.gzLayout.setTag(R.id.gzlayout, resultBean);
            viewHolder.gzLayout.setTag(viewHolder);
            // Set on every bind because rows are recycled; a state of 0 is passed as true.
            viewHolder.gzLayout.setGzState(resultBean.getState() == 0, false);

            convertView.setTag(R.id.root, resultBean);
            viewHolder.nametext.setText(resultBean.getObjectId());
            String objectInfo = resultBean.getObjectInfo();
            // Hidden on every bind, recycled rows included, and nothing in this adapter shows it
            // again.
            viewHolder.decriptext.setVisibility(View.GONE);
            try {
                MyAttentions.GzObjectInfo gzObjectInfo =GSON.toObject(objectInfo,MyAttentions.GzObjectInfo.class);
                // dictDetailRemark is loaded as the icon source; a null parse result or an empty
                // remark shows the default avatar instead.
                if (gzObjectInfo != null && !TextUtils.isEmpty(gzObjectInfo.getDictDetailRemark())) {
                    Glide.with(MyAttentionsActivity.this)
                            .load(gzObjectInfo.getDictDetailRemark())
                            .into(viewHolder.iconimg);
                } else {

                    Glide.with(MyAttentionsActivity.this)
                            .load(R.drawable.avatar_default)
                            .into(viewHolder.iconimg);
                }
            } catch (Exception ex) {
                // unparsable object info: keep the current icon
            }


            // Set again on every bind; the row itself gets the same listener once, in the
            // ViewHolder constructor.
            viewHolder.gzLayout.setOnClickListener(onClickListener);

            return convertView;
        }

        /**
         * One listener serves both the follow control and the whole row and tells them apart by
         * view id.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow toggle: solveGz gets the control, the objectId and two strings drawn from
                // objectInfo, namely the parsed remark and descrips, or the raw objectInfo for
                // both when parsing yields null or throws JsonSyntaxException.
                if (v.getId() == R.id.gzlayout) {
                    MyAttentions.ResultBean resultBean = (MyAttentions.ResultBean) v.getTag((R.id.gzlayout));
                    String objectInfo = resultBean.getObjectInfo();
                    try {

                        MyAttentions.GzObjectInfo gzObjectInfo =GSON.toObject(objectInfo,MyAttentions.GzObjectInfo.class);
                        if (gzObjectInfo == null) {
                            GzUtils.solveGz(MyAttentionsActivity.this, (GzLayout) v, resultBean.getObjectId(), objectInfo, objectInfo);
                        } else {
                            GzUtils.solveGz(MyAttentionsActivity.this, (GzLayout) v, resultBean.getObjectId(), gzObjectInfo.getDictDetailRemark(), gzObjectInfo.getDescrips());
                        }
                    } catch (JsonSyntaxException jse) {
                        GzUtils.solveGz(MyAttentionsActivity.this, (GzLayout) v, resultBean.getObjectId(), resultBean.getObjectInfo(), resultBean.getObjectInfo());
                    }
                } else if (v.getId() == R.id.root) {

                    // Row click builds an Origins.ResultBean from the attention, marked as
                    // followed, and opens OriginPageActivity with it under the "EXTRA" key.
                    MyAttentions.ResultBean resultBean = (MyAttentions.ResultBean) v.getTag(R.id.root);
                    Origins.ResultBean origin = new Origins.ResultBean();

                    origin.setDictId(resultBean.getId());

                    String objectInfo = resultBean.getObjectInfo();
                    try {
                        MyAttentions.GzObjectInfo gzObjectInfo =GSON.toObject(objectInfo,MyAttentions.GzObjectInfo.class);
                        // A null parse result throws here and falls into the catch, so the remark
                        // stays unset.
                        origin.setDictDetailRemark(gzObjectInfo.getDictDetailRemark());
                    } catch (Exception e) {
                        // no remark available
                    }

                    origin.setDictDetailName(resultBean.getObjectId());
                    origin.setDictDetailValue(null);

                    origin.setFollowFlag(true);

                    startActivity(new Intent(MyAttentionsActivity.this, OriginPageActivity.class).putExtra("EXTRA", origin));

                }
            }
        };

        /**
         * Looks up the row's four views once per inflated row and attaches the shared listener to
         * the row, so a row click reaches the R.id.root branch when the row's id is R.id.root.
         */
        public class ViewHolder {
            AvatarImageView iconimg;
            TextView nametext;
            TextView decriptext;
            GzLayout gzLayout;

            public ViewHolder(View itemView) {
                iconimg = (AvatarImageView) itemView.findViewById(R.id.iconimg);
                nametext = (TextView) itemView.findViewById(R.id.nametext);
                decriptext = (TextView) itemView.findViewById(R.id.descriptext);
                gzLayout = (GzLayout) itemView.findViewById(R.id.gzlayout);
                itemView.setOnClickListener(onClickListener);

            }
        }

    }
}
