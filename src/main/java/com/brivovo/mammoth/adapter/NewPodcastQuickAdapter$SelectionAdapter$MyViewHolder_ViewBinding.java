/*
 * Butter Knife view binding for SelectionAdapter.MyViewHolder: the constructor assigns the icon,
 * title and channel views found in the row to the holder, and unbind nulls those three fields
 * before dropping the holder.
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

public class NewPodcastQuickAdapter$SelectionAdapter$MyViewHolder_ViewBinding<T extends NewPodcastQuickAdapter.SelectionAdapter.MyViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public NewPodcastQuickAdapter$SelectionAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These three ids also appear in MainViewHolder's binding, so any layout given to
    // SelectionAdapter must contain them with matching view types, or the lookup fails.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_item_podcast_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_title, "field 'tv_name'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_channel, "field 'tv_channel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.tv_name = null;
    target.tv_channel = null;

    this.target = null;
  }
}
