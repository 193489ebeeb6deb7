/*
 * Finds the seven views of a ZxzbAdapter row in the given source view and stores them in the
 * holder's fields, and unbind() clears them again. The constructor must run before the holder's
 * bindData touches any field, and unbind may be called only once.
 */
package com.brivovo.mammoth.m_news.yshn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class InnerZxzbFrag$ZxzbAdapter$ViewHolder_ViewBinding<T extends InnerZxzbFrag.ZxzbAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InnerZxzbFrag$ZxzbAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has the wrong class,
    // so the layout and these ids must change together.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.statetext_top = Utils.findRequiredViewAsType(source, R.id.statetext_top, "field 'statetext_top'", TextView.class);
    target.statetext_bottom = Utils.findRequiredViewAsType(source, R.id.statetext_bottom, "field 'statetext_bottom'", TextView.class);
    target.playnum = Utils.findRequiredViewAsType(source, R.id.playnumtext, "field 'playnum'", TextView.class);
    target.timetext = Utils.findRequiredViewAsType(source, R.id.timetext, "field 'timetext'", TextView.class);
    target.bottom_layout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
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
