/*
 * Connects the three views of DisclosureFragment's layout to its fields by id and clears them
 * again on unbind. Construction needs each view to exist with the given type, and unbind may run
 * only once.
 */
package com.brivovo.mammoth.m_disclosure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.widgets.MyViewPager;

public class DisclosureFragment_ViewBinding<T extends DisclosureFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DisclosureFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has a different
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.imgDisclosurePate = Utils.findRequiredViewAsType(source, R.id.img_disclosure_pate, "field 'imgDisclosurePate'", ImageView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.vp_disclosure, "field 'view_pager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.imgDisclosurePate = null;
    target.view_pager = null;

    this.target = null;
  }
}
