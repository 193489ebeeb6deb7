/*
 * Butter Knife view binding for ChannelAdapter.MyViewHolder: the constructor finds the channel
 * icon and name views inside the row view and assigns them to the holder, and unbind clears both
 * fields and drops the holder reference.
 */
package com.brivovo.mammoth.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.AvatarImageView;

public class NewPodcastQuickAdapter$ChannelAdapter$MyViewHolder_ViewBinding<T extends NewPodcastQuickAdapter.ChannelAdapter.MyViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public NewPodcastQuickAdapter$ChannelAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent from
    // the row or has another view type.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_item_podcast_channel_icon, "field 'img_icon'", AvatarImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_channel_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.tv_name = null;

    this.target = null;
  }
}
