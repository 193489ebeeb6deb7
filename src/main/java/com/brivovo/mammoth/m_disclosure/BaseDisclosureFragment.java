/*
 * Inflates the layout, binds views, then calls initView and initViewAfter in that order on every
 * onCreateView. Subclasses use the stored inflater and container and share the service field and
 * the disposable set. onDestroyView clears the Rx work and releases the bindings so the fragment
 * can build its view again.
 */
package com.brivovo.mammoth.m_disclosure;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.network.BaseNetworkService;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the disclosure tab and its two pages: inflates getLayout(), binds the @BindView fields,
 * then runs initView and initViewAfter. The subclasses keep their API in service and their Rx
 * work in mCompositeDisposable, which is cleared with the view.
 */
public abstract class BaseDisclosureFragment extends ModuleFragment {

    /** The inflater and container of the current onCreateView. */
    protected LayoutInflater inflater;
    protected ViewGroup viewGroup;
    protected View rootView;
    protected BaseNetworkService service;
    /**
     * It is cleared rather than disposed in onDestroyView, so it keeps accepting work when the
     * view is created again.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder unbinder;

    public abstract int getLayout();

    /** Called once the views are bound. */
    public abstract void initView();

    /** Called after initView: listeners and the first loads. */
    public abstract void initViewAfter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.viewGroup = container;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        // Unlike the activity base, this runs even when initView has already hit an error path.
        initViewAfter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending Rx work is stopped before the views are unbound, so a late result does not reach
        // a view field that is about to become null.
        mCompositeDisposable.clear();
        // The reference is set to null after unbinding, since a ButterKnife binding throws if
        // unbind is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
