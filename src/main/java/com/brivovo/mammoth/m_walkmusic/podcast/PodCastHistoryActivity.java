/*
 * Loads listening history one page at a time over OkHttp, with the stored bearer token and user
 * id, parses the JSON body itself into a local result type, and reports each page through the base
 * class's onPage or onPageFail. Row taps and paging come from the parent classes.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The logged-in user's listening history (GET {BASE_GW}/sht/user/history/page, userId, pageNo,
 * pageSize), newest first; tapping an episode plays it again. The reply is read here with Gson
 * because the Retrofit result type PodCastHistoryBean carries no fields.
 */
public class PodCastHistoryActivity extends PodCastArticleListActivity {

    /** result of /sht/user/history/page */
    static class HistoryPage {
        /**
         * Field names must match the JSON keys, because Gson fills fields by name through
         * reflection.
         */
        List<NewsItem> content;
        /**
         * Stays 0 when the key is absent, which onPage treats as an unknown page count.
         */
        int totalPage;
    }

    @Override
    protected String getTitleText() {
        return "播放记录";
    }

    @Override
    protected void getData(final int page) {
        OkHttpUtils.get().url(Constant.BASE_GW + "/sht/user/history/page")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("userId", SharePreferenceU.getUserId())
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
                    // The anonymous TypeToken subclass keeps the HistoryPage type argument, so
                    // result is parsed as HistoryPage rather than a generic map.
                    BaseEntity<HistoryPage> entity = new Gson().fromJson(response,
                            new TypeToken<BaseEntity<HistoryPage>>() {
                            }.getType());
                    HistoryPage result = entity == null ? null : entity.getResult();
                    // Any code other than 0 counts as a failure, even when the HTTP call itself
                    // succeeded.
                    if (entity == null || entity.getCode() != 0 || result == null) {
                        onPageFail("加载失败");
                        return;
                    }
                    // Rows are passed on without the index numbering that pageCallback applies.
                    List<NewsItem> list = result.content == null ? new ArrayList<NewsItem>() : result.content;
                    onPage(page, list, result.totalPage);
                } catch (Exception e) {
                    // Malformed JSON or a body of another shape ends up here and shows a toast.
                    onPageFail("数据有误");
                }
            }
        });
    }
}
