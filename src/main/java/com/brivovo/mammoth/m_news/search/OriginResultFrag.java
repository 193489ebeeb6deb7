/*
 * Shows public-account search results in a list with paging disabled. searchNewStr stores the
 * query and sends a GET to the findfusion endpoint with the name and tenant id, adding the user id
 * only when someone is logged in. A successful reply replaces the adapter's whole data set in one
 * step. A non-zero code shows the server's message, and any exception while parsing or applying
 * the reply shows a fixed toast.
 */
package com.brivovo.mammoth.m_news.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.publicorigins.OriginsRecyclerAdapter;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * @function:公共号搜搜结果
 */
public class OriginResultFrag extends SearchResultFrag {

    private RefreshRecylerView refreshRecylerView;
    private OriginsRecyclerAdapter originsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_searched_result, container, false);
        refreshRecylerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
        // Pull gestures are disabled and both refresh callbacks are empty, since all matches
        // arrive in one reply.
        refreshRecylerView.setMode(RefreshBase.Mode.DISABLED);
        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
            }
        });
        Bundle bundle = getArguments();
        // getArguments() must be non-null here; only the type is read from it.
        type = bundle.getInt("EXTRA_TYPE");
        originsAdapter = new OriginsRecyclerAdapter(getActivity());
        refreshRecylerView.setAdapter(originsAdapter);
        return view;
    }

    @Override
    public void searchNewStr(String name) {
        lastSearchStr = name;
        GetBuilder getBuilder =  OkHttpUtils.get();
        // Params go onto the builder before the URL is set, and the builder keeps them all for the
        // final request.
        if (AppHelper.isLogined()) {
            getBuilder.addParams("userId", SharePreferenceU.getUserId());
        }
        // Tenant 158 is sent both as a header and as a query parameter.
        getBuilder.url(BaseUrlList.CMSUrl + "mobile/cms/findfusion").addHeader("tenant_id", "158")
                .addParams("name", name)
                .addParams("tenantId", "158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors are only logged, and the list is left unchanged.
                LogUtils.e("jfdlksajld", e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                // The catch also covers a null parse result, whose getCode() call would throw, so
                // such replies end in the fixed toast.
                try {
                    LogUtils.e("结果", s);
                    Origins origins = GSON.toObject(s, Origins.class);
                    if (origins.getCode() == 0) {
                        // No further pages exist. setDataSource swaps in the new list rather than
                        // appending to it.
                        refreshRecylerView.setHasMoreData(false);
                        originsAdapter.setDataSource(origins.getResult());
                        originsAdapter.notifyDataSetChanged();
                    }else {
                        AlertUtils.getsingleton().toast(origins.getMsg());
                    }
                 }catch (Exception e){
                    AlertUtils.getsingleton().toast("数据错误加载异常");
                }
            }
        });
    }
}
