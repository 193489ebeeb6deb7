/*
 * Inflates a fixed layout on each onCreateView call and returns it. The view field keeps only the
 * latest inflation; no data is loaded and no listeners are set.
 */
package com.brivovo.mammoth.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.R;

/**
 * 直播回放
 */
public class ZhiboHuifangFragment extends Fragment {

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibohuifang_layout, null);
        return view;
    }
}
