/*
 * Shows one list of origins for the category passed in the fragment arguments under "EXTRA". The
 * list starts empty when the view is created. It is requested again on every resume and on every
 * pull-to-refresh. Each successful response replaces the whole list, and nothing is cached between
 * requests.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.OriginCategory;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NormalOriginsFrag extends Fragment {
    OriginCategory.ResultBean originCategory;
    ListView listView;
    SwipeRefreshContainer swiperefreshlayout;
    OriginsAdapter originsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_originslist, null);
        // The arguments must contain this parcelable. refreshOrigins reads its sourceMatrixId on
        // every request.
        originCategory = getArguments().getParcelable("EXTRA");
        swiperefreshlayout = (SwipeRefreshContainer) root.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrigins();
            }
        });
        listView = (ListView) root.findViewById(R.id.listview);
        originsAdapter = new OriginsAdapter(getActivity());
        listView.setAdapter(originsAdapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the load happens here rather than in onCreateView, the list is fetched on first
        // show and again each time the fragment comes back to the foreground.
        refreshOrigins();
    }

    /**
     * Uses the same endpoint as the child-category screen and adds a fixed businessId parameter.
     * Overlapping requests are not tracked, so the last response to arrive decides what is shown.
     */
    public void refreshOrigins() {
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId",originCategory.getSourceMatrixId())
                .addParams("businessId", "YSNYAPP_LY")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("呵呵", e.toString());
                        // The spinner is only stopped if showing, since a resume-triggered load
                        // never starts it.
                        if (swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("呵呵", response);
                        if (swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                        try {
                            Origins originsreturn = GSON.toObject(response, Origins.class);
                            // Code 0 replaces the adapter contents. Any other code keeps the
                            // previous list and shows the server's message.
                            if (originsreturn.getCode()==0){
                                List<Origins.ResultBean> result = originsreturn.getResult();
                                originsAdapter.setDataSource(result);
                                originsAdapter.notifyDataSetChanged();
                            }else{
                                AlertUtils.getsingleton().toast(originsreturn.getMsg());
                            }


                        } catch (Exception e) {
                            // Parse or apply failures leave the list as it was and show a short
                            // toast.
                            Toast.makeText(getActivity(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
