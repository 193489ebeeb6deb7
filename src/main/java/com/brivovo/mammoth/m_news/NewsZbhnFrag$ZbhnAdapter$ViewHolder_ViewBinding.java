/*
 * Binds the views of one item layout to the fields of a ZbhnAdapter view holder, and later clears
 * those fields. The constructor looks up each view by id in the inflated item view and assigns it
 * to the matching holder field; unbind() nulls those fields and the target, and may run only once
 * per binding.
 */
package com.brivovo.mammoth.m_news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

/**
 * Keeps the holder as target so that unbind() can clear the same object it filled.
 */
public class NewsZbhnFrag$ZbhnAdapter$ViewHolder_ViewBinding<T extends NewsZbhnFrag.ZbhnAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewsZbhnFrag$ZbhnAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has a different
    // type; the string names the field in that error.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.statetext_top = Utils.findRequiredViewAsType(source, R.id.statetext_top, "field 'statetext_top'", TextView.class);
    target.statetext_bottom = Utils.findRequiredViewAsType(source, R.id.statetext_bottom, "field 'statetext_bottom'", TextView.class);
    target.playnum = Utils.findRequiredViewAsType(source, R.id.playnumtext, "field 'playnum'", TextView.class);
    target.timetext = Utils.findRequiredViewAsType(source, R.id.timetext, "field 'timetext'", TextView.class);
    // bottom_layout is typed as plain View, so no cast check is made.
    target.bottom_layout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws here, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.titletext = null;
    target.statetext_top = null;
    target.statetext_bottom = null;
    target.playnum = null;
    target.timetext = null;
    target.bottom_layout = null;

    this.target = null;
  }
}
