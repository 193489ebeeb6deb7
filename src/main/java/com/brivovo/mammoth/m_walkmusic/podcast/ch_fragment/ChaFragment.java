/*
 * Base for fragments hosted by PodCastListActivity. It inflates and binds the subclass layout once
 * and keeps that view until onDestroy. A later onCreateView reuses the view after detaching it
 * from its old parent. Every onCreateView then runs initView followed by initViewAfter, and
 * subclasses supply the layout id and both hooks.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.RetrofitFactory;

public abstract class ChaFragment extends Fragment {


    private Unbinder mUnbinder;

    /**
     * Cast from getActivity() on every onCreateView, so the host must be a PodCastListActivity.
     */
    protected PodCastListActivity activity;
    protected BaseNetworkService mBaseNetworkService;
    /**
     * Cached across view recreation and cleared only in onDestroy.
     */
    protected View view;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayout(), container, false);
            mUnbinder = ButterKnife.bind(this, view);
        } else {
            // A view can have only one parent. The reused view must leave its previous container
            // before the fragment manager adds it again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        activity =(PodCastListActivity) getActivity();
        mBaseNetworkService = RetrofitFactory.createGWApi(false);

        // These hooks run on reuse as well, so subclasses must tolerate being called more than
        // once.
        initView();
        initViewAfter();
        return view;
    }

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initViewAfter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unbinding happens here rather than in onDestroyView to match the cached view. mUnbinder
        // is null if no view was ever inflated.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        view = null;
        super.onDestroy();
    }

    protected void showToast(String msg) {
        // Nothing is shown when the fragment is detached or msg is null.
        if (getActivity() != null && msg != null) {
            AlertUtils.getsingleton().toast(msg);
        }
    }

}
