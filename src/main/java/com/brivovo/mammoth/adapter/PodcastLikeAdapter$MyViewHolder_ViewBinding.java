/*
 * Looks up the icon and title views of one liked-podcast row by id and stores them on a
 * PodcastLikeAdapter.MyViewHolder. unbind nulls both fields and then the holder reference, so a
 * second unbind call throws.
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

public class PodcastLikeAdapter$MyViewHolder_ViewBinding<T extends PodcastLikeAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PodcastLikeAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws, naming the field, if the id is missing or the view there is of another
    // class.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_item_podcast_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_title, "field 'tv_name'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.tv_name = null;

    this.target = null;
  }
}
