/*
 * Connects the six views of one subscription row to the fields of a
 * PodcastSubscribeListAdapter.MyViewHolder and later releases them. The constructor finds each
 * view by id inside the row. unbind nulls all six fields and then the holder reference, so a
 * repeated unbind is refused.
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

public class PodcastSubscribeListAdapter$MyViewHolder_ViewBinding<T extends PodcastSubscribeListAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PodcastSubscribeListAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each of these lookups throws, naming the field, if the layout lacks the id or holds a
    // different view class there.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_item_podcast_cha_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_cha_name, "field 'tv_name'", TextView.class);
    target.tv_ps = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_cha_ps, "field 'tv_ps'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_cha_num, "field 'tv_num'", TextView.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_item_podcast_cha_index, "field 'tv_index'", TextView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_item_podcast_cha_delete, "field 'img_delete'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Null here means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.tv_name = null;
    target.tv_ps = null;
    target.tv_num = null;
    target.tv_index = null;
    target.img_delete = null;

    this.target = null;
  }
}
