/*
 * Shows a two-level list. The fragment reads a ZhongDaohangBean from its "item" argument, fetches
 * that bean's link, and fills the left list with the parsed GuanzhuItemBean entries. The right
 * list starts with the first entry's children. Tapping a left row swaps the right list to that
 * row's children and moves the highlight. Tapping a right row opens OriginPageActivity with that
 * child as JSON. The inflated view is cached, so setup and the request run only once per fragment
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
import com.brivovo.mammoth.adapter.GuanzhuItemAdapter;
import com.brivovo.mammoth.adapter.Guanzuson01Adapter;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.model.GuanzhuItemBean;
import com.brivovo.mammoth.model.ZhongDaohangBean;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 关注
 */
public class GuanZuSonFragment extends Fragment {
    private View view;
    private ZhongDaohangBean zhongdaohangbean;
    private GuanzhuItemAdapter guanzhuItemAdapter;
    private Guanzuson01Adapter guanzuson01adapter;
    private ListView listview_01, listview_02;
    private List<String> list;
    private List<GuanzhuItemBean> itemlist;
    private List<GuanzhuItemBean.ChildrenBean> zlist;
    private Context context;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned. This path skips setup, so no second request is sent.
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
        view = inflater.inflate(R.layout.guanzusonfragment_layout, null);
        // Expects the arguments to hold JSON for a ZhongDaohangBean under "item"; the link it
        // holds is used for the request below.
        zhongdaohangbean = GSON.toObject(getArguments().getString("item"), ZhongDaohangBean.class);
        // The list views must be looked up first, because the request callback and the click
        // listeners both use these fields.
        iniview();
        setdata();
        onitem();
        return view;
    }

    private void onitem() {
        listview_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shared child list is cleared and refilled, so the right side shows only the
                // tapped entry's children. For example, tapping row 2 shows
                // itemlist.get(2).getChildren().
                zlist.clear();
                zlist.addAll(itemlist.get(position).getChildren());
                guanzhuItemAdapter = new GuanzhuItemAdapter(zlist);
                listview_02.setAdapter(guanzhuItemAdapter);
                // Moves the highlight to the tapped row. notifyDataSetInvalidated makes the left
                // list redraw so the new highlight appears.
                guanzuson01adapter.setSelectedPosition(position);
                guanzuson01adapter.notifyDataSetInvalidated();
            }
        });

        listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OriginPageActivity.class);
                // Sends the child under the key "item", the same key this fragment reads its own
                // argument from.
                intent.putExtra("item", GSON.toJson(zlist.get(position)));
                startActivity(intent);
            }
        });
    }

    private void setdata() {
        okhttp1();
    }


    private void okhttp1() {
        // Asynchronous GET of the link. The error callback is empty, so a failed request leaves
        // both lists without adapters.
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
                            // A fresh child list is made for each response, and the right adapter
                            // is built on it.
                            zlist = new ArrayList<>();
                            itemlist = GSON.toList(response, new TypeToken<List<GuanzhuItemBean>>() {
                            }.getType());
                            guanzuson01adapter = new Guanzuson01Adapter(itemlist);
                            listview_01.setAdapter(guanzuson01adapter);
                            // Preselects row 0 so the left highlight matches the children shown on
                            // the right.
                            guanzuson01adapter.setSelectedPosition(0);
                            guanzuson01adapter.notifyDataSetInvalidated();
                            // An empty response list makes get(0) throw. The catch below ignores
                            // the exception, so the left adapter is already set but the right list
                            // gets no adapter.
                            zlist.addAll(itemlist.get(0).getChildren());

                            guanzhuItemAdapter = new GuanzhuItemAdapter(zlist);
                            listview_02.setAdapter(guanzhuItemAdapter);


                        } catch (Exception e) {

                        }

                    }
                });
    }


    /**
     * Binds the two ListViews from the inflated layout. Both are used by the request callback and
     * the click listeners.
     */
    private void iniview() {
        listview_01 = view.findViewById(R.id.listview_01);
        listview_02 = view.findViewById(R.id.listview_02);
    }
}
