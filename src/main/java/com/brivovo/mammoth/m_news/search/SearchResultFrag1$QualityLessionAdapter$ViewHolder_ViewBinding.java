/*
 * Connects a QualityLessionAdapter view holder to its row views. The constructor looks up four
 * required views by id in the source view and stores them, typed, in the holder's fields. unbind
 * nulls those fields and drops the holder, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.brivovo.mammoth.m_news.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class SearchResultFrag1$QualityLessionAdapter$ViewHolder_ViewBinding<T extends SearchResultFrag1.QualityLessionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultFrag1$QualityLessionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.nametext = Utils.findRequiredViewAsType(source, R.id.nametext, "field 'nametext'", TextView.class);
    target.descriptext = Utils.findRequiredViewAsType(source, R.id.descriptext, "field 'descriptext'", TextView.class);
    target.tvSpecialTopic = Utils.findRequiredViewAsType(source, R.id.tv_special_topic, "field 'tvSpecialTopic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.nametext = null;
    target.descriptext = null;
    target.tvSpecialTopic = null;

    this.target = null;
  }
}
