/*
 * Shows the current user's subscribed channels as a paged list. getData fetches a page with OkHttp
 * and a bearer token, parses it with Gson into BaseEntity<SubscribePage>, and passes the rows and
 * page count to onPage, or reports failure through onPageFail. A row tap opens PodCastListActivity
 * for its channel. A child click calls unsubscribe, which drops the row locally once the server
 * confirms.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.adapter.PodcastSubscribeListAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.PodCastSubscribeBean;
import com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment.PodCastListActivity;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The logged-in user's subscribed channels (GET {BASE_GW}/sht/user/subscrib, tenantId, sort,
 * pageNo, pageSize). A row opens the channel page; its delete button unsubscribes. The reply is
 * read here with Gson because the Retrofit result type PodCastSubscribeBean has no list getter.
 */
public class PodCastSubscribeActivity extends PodCastBaseListActivity<PodCastSubscribeBean.ContentBean> {

    /** result of /sht/user/subscrib */
    static class SubscribePage {
        /**
         * Filled by Gson from the reply's field of the same name; null when the reply omits it.
         */
        List<PodCastSubscribeBean.ContentBean> content;
        /**
         * Total page count passed to onPage; stays 0 when the reply has no such field.
         */
        int totalPage;
    }

    private PodcastSubscribeListAdapter subscribeAdapter;

    @Override
    protected String getTitleText() {
        return "我的订阅";
    }

    @Override
    protected BaseQuickAdapter<PodCastSubscribeBean.ContentBean, ?> createAdapter() {
        subscribeAdapter = new PodcastSubscribeListAdapter(new ArrayList<PodCastSubscribeBean.ContentBean>());
        subscribeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                PodCastSubscribeBean.ContentBean bean = subscribeAdapter.getData().get(position);
                // Rows without a channel object have nothing to open, so the tap is ignored.
                if (bean.getChannelDto() == null) return;
                Intent intent = new Intent(PodCastSubscribeActivity.this, PodCastListActivity.class);
                intent.putExtra("PODCASTLISTACTIVITYCHANNELSBEAN", bean.getChannelDto());
                startActivity(intent);
            }
        });
        subscribeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Every child click on a row is treated as unsubscribing that row.
                unsubscribe(position);
            }
        });
        return subscribeAdapter;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A channel may have been unsubscribed on its page.
        getData(1);
    }

    @Override
    protected void getData(final int page) {
        // The request sends tenant moment, newest first (sort desc), and the page and PAGESIZE as
        // strings; the saved access token goes in a Bearer Authorization header.
        OkHttpUtils.get().url(Constant.BASE_GW + "/sht/user/subscrib")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("tenantId", "moment")
                .addParams("sort", "desc")
                .addParams("pageNo", Integer.toString(page))
                .addParams("pageSize", Integer.toString(PAGESIZE))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onPageFail("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    BaseEntity<SubscribePage> entity = new Gson().fromJson(response,
                            new TypeToken<BaseEntity<SubscribePage>>() {
                            }.getType());
                    // A null entity, a non-zero code or a missing result all count as failure, so
                    // onPage only ever receives a parsed page.
                    SubscribePage result = entity == null ? null : entity.getResult();
                    if (entity == null || entity.getCode() != 0 || result == null) {
                        onPageFail("加载失败");
                        return;
                    }
                    // A missing content field becomes an empty list, so a valid but empty page
                    // still reaches onPage rather than failing.
                    List<PodCastSubscribeBean.ContentBean> list = result.content == null
                            ? new ArrayList<PodCastSubscribeBean.ContentBean>() : result.content;
                    onPage(page, list, result.totalPage);
                } catch (Exception e) {
                    onPageFail("数据有误");
                }
            }
        });
    }

    private void unsubscribe(final int position) {
        // The row object is captured before the request, so the later removal targets this bean
        // rather than whatever sits at position by then.
        final PodCastSubscribeBean.ContentBean bean = subscribeAdapter.getData().get(position);
        if (bean.getChannelDto() == null) return;
        mBaseNetworkService.disSubscribeChannel(SharePreferenceU.getUserId(), bean.getChannelDto().getChannelId())
                .enqueue(new MyBaseCallback<BaseEntity<Object>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<Object> response) {
                        super.onSuccess(response);
                        // Removal is by object, not index; tvNull is shown once the last row is
                        // gone.
                        subscribeAdapter.getData().remove(bean);
                        subscribeAdapter.notifyDataSetChanged();
                        tvNull.setVisibility(subscribeAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
