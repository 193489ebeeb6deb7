/*
 * The inflated view outlives onDestroyView and is dropped only in onDestroy, so returning to a tab
 * reuses it without running initView again.
 */
package com.brivovo.mammoth.m_video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.network.BaseNetworkService;

/**
 * Base of the course tabs hosted by ClassPlayActivity (the lesson list and "guess you like").
 * It inflates getLayout() once and keeps the view across view recreation, then runs initView
 * and initViewAfter. The host must be a ClassPlayActivity.
 */
public abstract class ClassBaseFragment extends Fragment {

    protected ClassPlayActivity activity;
    protected BaseNetworkService mBaseNetworkService;
    protected View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is any other activity.
        activity = (ClassPlayActivity) getActivity();
        if (view == null) {
            view = inflater.inflate(getLayout(), container, false);
            initView();
            initViewAfter();
        } else {
            // A reused view may still be attached to the old container, and a view can have only
            // one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initViewAfter();

    @Override
    public void onDestroy() {
        // Clearing the field drops the reference to the old view hierarchy along with the
        // fragment.
        view = null;
        super.onDestroy();
    }
}
