/*
 * Connects the list view of DisclosurePaikeFragment's layout to its field by id and clears it on
 * unbind.
 */
package com.brivovo.mammoth.m_disclosure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;

public class DisclosurePaikeFragment_ViewBinding<T extends DisclosurePaikeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DisclosurePaikeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or holds a view of another type.
    target.refreshRecylerView = Utils.findRequiredViewAsType(source, R.id.rcy_disclosure_pate, "field 'refreshRecylerView'", RefreshRecylerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshRecylerView = null;

    this.target = null;
  }
}
