/*
 * Shows one Video, read as JSON from the "item" argument, as the only row of a list through
 * ZhuboliuyanAdapter. The inflated view is cached and reused, with setup running once per fragment
 * instance.
 */
package com.brivovo.mammoth.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.ZhuboliuyanAdapter;
import com.brivovo.mammoth.myvideoview.Video;
import com.brivovo.mammoth.pysh.GSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播
 */
public class ZhuBoLiuYanFragment extends Fragment {
    private View view;
    private ListView listview;
    private Video video;
    private Context context;
    private List<Video> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is detached from its previous parent before reuse, since a view can
        // belong to only one parent.
        if (view != null) {
            //判断是否有父控件
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                //有的话直接将它从父控件中移除
                parent.removeView(view);
            }
            return view;
        }
        // Parses the argument before inflating, so a missing "item" argument fails before any view
        // is built.
        video = GSON.toObject(getArguments().getString("item"), Video.class);
        context = container.getContext();
        view = inflater.inflate(R.layout.zhubo_liu_layout, null);
        iniview();

        return view;
    }

    private void iniview() {
        listview = view.findViewById(R.id.listview);
        // The list always holds exactly one element, the parsed Video, so the adapter shows a
        // single row.
        list = new ArrayList<>();
        list.add(video);
        listview.setAdapter(new ZhuboliuyanAdapter(list));

    }

}
