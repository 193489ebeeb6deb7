/*
 * Shows a single list. The fragment reads a ZhongDaohangBean from its "item" argument, fetches
 * that bean's link, and shows the parsed ZhongDaohangBean list. Tapping a row opens
 * OriginPageActivity with that row as JSON. The view is cached, so setup runs once per fragment
 * instance.
 */
package com.brivovo.mammoth.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.GuanzhuItem02Adapter;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.model.ZhongDaohangBean;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 关注
 */
public class GuanZuSonFragment02 extends Fragment {
    private View view;
    private ZhongDaohangBean zhongdaohangbean;
    private GuanzhuItem02Adapter guanzhuItemAdapter;
    private ListView listview_02;
    private List<ZhongDaohangBean> itemlist;
    private List<ZhongDaohangBean> zlist;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is detached from its old container before reuse, since a view can have
        // only one parent. Setup and the request are not repeated.
        if (view != null) {
            //判断是否有父控件
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                //有的话直接将它从父控件中移除
                parent.removeView(view);
            }
            return view;
        }
        // Takes the context from the container, so this path relies on a non-null container.
        context = container.getContext();
        view = inflater.inflate(R.layout.guanzusonfragment02_layout, null);
        // Expects JSON for a ZhongDaohangBean under "item"; the link it holds is used for the
        // request.
        zhongdaohangbean = GSON.toObject(getArguments().getString("item"), ZhongDaohangBean.class);
        iniview();
        setdata();
        return view;
    }


    /**
     * The listener is set right after the request starts. The listener reads itemlist, which the
     * response callback fills later.
     */
    private void setdata() {
        okhttp1();
        listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OriginPageActivity.class);
                // Passes the tapped entry under "item", the key OriginPageActivity is given here.
                intent.putExtra("item", GSON.toJson(itemlist.get(position)));
                startActivity(intent);
            }
        });
    }


    /**
     * Asynchronous GET of the link. The empty error callback and the empty catch leave the list
     * without an adapter when the request or parsing fails.
     */
    private void okhttp1() {
        OkHttpUtils.get()
                .url(zhongdaohangbean.getLink())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            itemlist = GSON.toList(response, new TypeToken<List<ZhongDaohangBean>>() {
                            }.getType());
                            guanzhuItemAdapter = new GuanzhuItem02Adapter(itemlist);
                            listview_02.setAdapter(guanzhuItemAdapter);
                        } catch (Exception e) {

                        }

                    }
                });
    }


    private void iniview() {
        listview_02 = view.findViewById(R.id.listview_02);
    }
}
