/*
 * Butter Knife view binding for MainAdapter.MainViewHolder: the constructor looks up the icon,
 * title, channel, count and time views in the row and assigns them to the holder's fields. unbind
 * nulls all five fields and then the target, so the holder no longer points at the row's views.
 */
package com.brivovo.mammoth.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class NewPodcastQuickAdapter$MainAdapter$MainViewHolder_ViewBinding<T extends NewPodcastQuickAdapter.MainAdapter.MainViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public NewPodcastQuickAdapter$MainAdapter$MainViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if item_podcast lacks the id or the
    // view has another type, so the layout must keep all five ids.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_item_podcast_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_title, "field 'tv_name'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_channel, "field 'tv_channel'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_num, "field 'tv_num'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the target is cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.tv_name = null;
    target.tv_channel = null;
    target.tv_num = null;
    target.tv_time = null;

    this.target = null;
  }
}
