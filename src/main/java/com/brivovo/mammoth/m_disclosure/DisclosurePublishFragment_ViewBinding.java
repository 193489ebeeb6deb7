/*
 * Looks up the two views of DisclosurePublishFragment in its root view and stores them in the
 * fragment's fields, then clears them on unbind.
 */
package com.brivovo.mammoth.m_disclosure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

/**
 * Binds and unbinds the views of DisclosurePublishFragment (written by hand in the style of the
 * generated bindings). After unbind both fields are null.
 */
public class DisclosurePublishFragment_ViewBinding<T extends DisclosurePublishFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DisclosurePublishFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type, naming the field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_disclosure_dis, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_disclosure_dis, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Clearing target marks the binding as done, so the check above catches a repeat call.
    this.target = null;
  }
}
